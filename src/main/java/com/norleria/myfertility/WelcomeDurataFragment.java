/*
 * Wizard page for the cycle length in days, shown as a number with plus and minus buttons. The
 * value is read from the app in onCreate, before onCreateView draws it. Each accepted step writes
 * it straight back through setCycleLength, animates the number and redraws it.
 */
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

	/**
	 * Current length in days; the buttons keep it within 16 to 60 once it is inside that range.
	 */
	int days;
	
	final WelcomeWizardActivity activity;

	private TextView 	title1;
	private TextView 	title2;
	private Button 		nextButton;
	
	private TextView 	daysValue;
	private TextView 	daysLabel;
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
		daysValue = (TextView) viewReturn.findViewById(R.id.intro_giorni_val);
		daysLabel = (TextView) viewReturn.findViewById(R.id.intro_giorni);
		nextButton = (Button) viewReturn.findViewById(R.id.intro_button);
		minusButton = (ImageView) viewReturn.findViewById(R.id.intro_giorni_meno);
		plusButton = (ImageView) viewReturn.findViewById(R.id.intro_giorni_piu);
		
		// Stile degli oggetti di schermata
		activity.fontHelper.applyTypeface(title1,		2);
		activity.fontHelper.applyTypeface(title2,		2);
		activity.fontHelper.applyTypeface(daysValue,	0);
		activity.fontHelper.applyTypeface(daysLabel,	2);
		activity.fontHelper.applyTypeface(nextButton,	2);

		// Aggiorna i giorni a schermo
		refreshDays();
		
		// Bottoni per la modifica del valore
		minusButton.setOnClickListener(new DecreaseDaysClickListener(this));
		// Each button gets its own listener, which only calls the matching method here.
		plusButton.setOnClickListener(new IncreaseDaysClickListener(this));
				
		// Bottone per navigare
		nextButton.setOnClickListener(new WizardNavigateListener(this));
		
		return viewReturn;
	}

	/**
	 * Incremento dei giorni
	 */
	public void increaseDays() {
		// Increase stops at 60: from 60 a click does nothing, not even the animation.
		if (days < 60) {
			days++;
			activity.app.setCycleLength(days); 
			daysValue.startAnimation(activity.growAnimation);
			refreshDays();
		}
	}

	/**
	 * Recupera il valore predefinito
	 */
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// Runs before onCreateView, so refreshDays there already has the stored value.
		days = activity.app.getCycleLength();
	}
	
	/**
	 * Decremento dei giorni
	 */
	public void decreaseDays() {
		// Decrease stops at 16, the same way increaseDays stops at 60.
		if (days > 16) {
			days--;
			activity.app.setCycleLength(days);
			daysValue.startAnimation(activity.shrinkAnimation);
			refreshDays();
		}
	}

	/**
	 * Aggiornamento del campo giorni a schermo
	 */
	public void refreshDays() {
		daysValue.setText("" + days);
		
		// Colore dei giorni
		int daysColor;
		// Values from 21 to 44 show in dark grey and the rest in dark red: 20 and 45 are red,
		// while 21 and 44 are grey.
		if (days > 20 && days < 45) {
			daysColor = getResources().getColor(R.color.text_dark_grey);
			
		} else {
			daysColor = getResources().getColor(R.color.text_dark_red);
		}
		
		daysValue.setTextColor(daysColor);
	}
}
