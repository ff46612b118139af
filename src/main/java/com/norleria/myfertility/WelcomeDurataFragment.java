package com.norleria.myfertility;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fragment per la scelta della durata del ciclo
 */
class WelcomeDurataFragment extends Fragment {

	int weeks;
	
	final WelcomeWizardActivity activity;

	private TextView 	title1;
	private TextView 	title2;
	private Button 		nextButton;
	
	private TextView 	weeksValue;
	private TextView 	weeksLabel;
	private ImageView	plusButton;
	private ImageView	minusButton;
	
	WelcomeDurataFragment(WelcomeWizardActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Costruzione della vista
		View viewReturn = inflater.inflate(R.layout.fragment_welcome_durata, container, false);

		// Riferimento agli oggetti della schermata
		title1 = (TextView) viewReturn.findViewById(R.id.intro_titolo1);
		title2 = (TextView) viewReturn.findViewById(R.id.intro_titolo2);
		weeksValue = (TextView) viewReturn.findViewById(R.id.intro_giorni_val);
		weeksLabel = (TextView) viewReturn.findViewById(R.id.intro_giorni);
		nextButton = (Button) viewReturn.findViewById(R.id.intro_button);
		minusButton = (ImageView) viewReturn.findViewById(R.id.intro_giorni_meno);
		plusButton = (ImageView) viewReturn.findViewById(R.id.intro_giorni_piu);
		
		// Stile degli oggetti di schermata
		activity.fontHelper.applyTypeface(title1,		2);
		activity.fontHelper.applyTypeface(title2,		2);
		activity.fontHelper.applyTypeface(weeksValue,	0);
		activity.fontHelper.applyTypeface(weeksLabel,	2);
		activity.fontHelper.applyTypeface(nextButton,	2);

		// Aggiorna i giorni a schermo
		refreshWeeks();
		
		// Bottoni per la modifica del valore
		minusButton.setOnClickListener(new DecreaseDaysClickListener(this));
		plusButton.setOnClickListener(new IncreaseDaysClickListener(this));
				
		// Bottone per navigare
		nextButton.setOnClickListener(new WizardNavigateListener(this));
		
		return viewReturn;
	}

	/**
	 * Incremento dei giorni
	 */
	public void increaseWeeks() {
		// The value stays between 16 and 60. Each step is saved to the app immediately.
		if (weeks < 60) {
			weeks++;
			activity.app.setCycleLength(weeks); 
			weeksValue.startAnimation(activity.growAnimation);
			refreshWeeks();
		}
	}

	/**
	 * Recupera il valore predefinito
	 */
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// Starts from the value stored in the app, so changes made earlier are kept.
		weeks = activity.app.getCycleLength();
	}
	
	/**
	 * Decremento dei giorni
	 */
	public void decreaseWeeks() {
		if (weeks > 16) {
			weeks--;
			activity.app.setCycleLength(weeks);
			weeksValue.startAnimation(activity.shrinkAnimation);
			refreshWeeks();
		}
	}

	/**
	 * Aggiornamento del campo giorni a schermo
	 */
	public void refreshWeeks() {
		weeksValue.setText("" + weeks);
		
		// Colore dei giorni
		int weeksColor;
		// Grey only from 21 to 44; 20 and 45 and everything beyond are red.
		if (weeks > 20 && weeks < 45) {
			weeksColor = getResources().getColor(R.color.text_dark_grey);
			
		} else {
			weeksColor = getResources().getColor(R.color.text_dark_red);
		}
		
		weeksValue.setTextColor(weeksColor);
	}
}
