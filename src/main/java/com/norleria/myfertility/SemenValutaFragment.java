package com.norleria.myfertility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleria.myfertility.model.CountedMeasurement;
import com.norleria.myfertility.model.MeasurementPair;

/**
 * Fragment per la valutazione degli esami del seme
 */
public class SemenValutaFragment extends CommonFragment {

	// --- Titolo e bottoni della barra superiore
	
	private View 		buttonContainer;
	/**
	 * The listeners below keep a reference to this fragment and read its package-visible fields
	 * directly.
	 */
	private TextView 	backButton;
	private TextView 	titleView;

	/**
	 * Titolo del bottone di attivazione della valutazione
	 */
	private TextView buttonTitle;
	
	/**
	 * Freccina dopo il testo del bottone
	 */
	private ImageView buttonArrow;

	/**
	 * Contenitore per i campi dati, usato per mostrare/nascondere i campi 
	 */
	View examContainer;

	// --- Campi del primo esame
	
	private TextView exam1Label;
	private TextView count1Label;
	EditText count1Value;
	
	private TextView motility1h1Label;
	EditText motility1h1Value;
	
	private TextView motility2h1Label;
	EditText motility2h1Value;

	// --- Campi del secondo esame

	private TextView exam2Label;
	
	private TextView count2Label;
	EditText count2Value;
	
	private TextView motility1h2Label;
	EditText motility1h2Value;
	
	private TextView motility2h2Label;
	EditText motility2h2Value;
	
	private Button 		evaluateButton;
	
	// --- Informazioni corpo del testo
	
	private TextView adviceText;
	private TextView cycleInfoTitle;
	private TextView cycleInfoText;
	
	// --- Oggetti
	
	private FontManager textStyler;
	OBApp app;
	MeasurementPair semenData;
	
	/**
	 * Costruisce il layout del fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Costruzione della vista
		View viewReturn = inflater.inflate(R.layout.fragment_valuta_seme, container, false);
		
		// --- Barra superiore
		backButton = (TextView) viewReturn.findViewById(R.id.buttonBack);
		titleView = (TextView) viewReturn.findViewById(R.id.title);
	
		// --- Bottone di attivazione valutazione
		buttonContainer = viewReturn.findViewById(R.id.valuta_button_container);
		buttonTitle = (TextView) viewReturn.findViewById(R.id.valuta_button_title);
		buttonArrow = (ImageView) viewReturn.findViewById(R.id.valuta_button_freccia);
		
		// --- Campi esame
		examContainer = viewReturn.findViewById(R.id.valuta_esame_container);
		
		exam1Label = (TextView) viewReturn.findViewById(R.id.esame1_label);
		count1Label = (TextView) viewReturn.findViewById(R.id.conta1_label);
		motility1h1Label = (TextView) viewReturn.findViewById(R.id.motilita1h1_label); 
		motility2h1Label = (TextView) viewReturn.findViewById(R.id.motilita2h1_label);
		count1Value = (EditText) viewReturn.findViewById(R.id.conta1_val);
		motility1h1Value = (EditText) viewReturn.findViewById(R.id.motilita1h1_val);
		motility2h1Value = (EditText) viewReturn.findViewById(R.id.motilita2h1_val);
		
		exam2Label = (TextView) viewReturn.findViewById(R.id.esame2_label);
		count2Label = (TextView) viewReturn.findViewById(R.id.conta2_label);
		motility1h2Label = (TextView) viewReturn.findViewById(R.id.motilita1h2_label);
		motility2h2Label = (TextView) viewReturn.findViewById(R.id.motilita2h2_label);
		count2Value = (EditText) viewReturn.findViewById(R.id.conta2_val);
		motility1h2Value = (EditText) viewReturn.findViewById(R.id.motilita1h2_val);
		motility2h2Value = (EditText) viewReturn.findViewById(R.id.motilita2h2_val);
		
		evaluateButton = (Button) viewReturn.findViewById(R.id.valuta_button);

		// Corpo del testo
		adviceText = (TextView) viewReturn.findViewById(R.id.valuta_consiglio);
		cycleInfoTitle = (TextView) viewReturn.findViewById(R.id.valuta_ciclo_infotitle);
		cycleInfoText = (TextView) viewReturn.findViewById(R.id.valuta_ciclo_infotext);
		
		// Applica le cartterristiche al tipo carattere
		textStyler.applyTypeface(backButton,		2);
		textStyler.applyTypeface(titleView,		 	2);
		
		textStyler.applyTypeface(buttonTitle,		2);
		textStyler.applyTypeface(cycleInfoTitle,	3);
		
		textStyler.applyTypeface(exam1Label,		3);
		textStyler.applyTypeface(count1Label,		2);
		textStyler.applyTypeface(motility1h1Label,	2); 
		textStyler.applyTypeface(motility2h1Label,	2);
		textStyler.applyTypeface(count1Value,		2);
		textStyler.applyTypeface(motility1h1Value,	2);
		textStyler.applyTypeface(motility2h1Value,	2);
		
		textStyler.applyTypeface(exam2Label,		3);
		textStyler.applyTypeface(count2Label,		2);
		textStyler.applyTypeface(motility1h2Label,	2);
		textStyler.applyTypeface(motility2h2Label,	2);
		textStyler.applyTypeface(count2Value,		2);
		textStyler.applyTypeface(motility1h2Value,	2);
		textStyler.applyTypeface(motility2h2Value,	2);
		
		textStyler.applyTypeface(evaluateButton,	3);
		
		textStyler.applyTypeface(adviceText,		2);
		textStyler.applyTypeface(cycleInfoTitle,	3);
		textStyler.applyTypeface(cycleInfoText,		2);
		
		
		// Listener dei bottoni
		backButton.setOnClickListener(new SemenBackListener(this));
		buttonContainer.setOnClickListener(new ValutaContainerClickListener(this));
		evaluateButton.setOnClickListener(new ShowResultClickListener(this));		
		return viewReturn;
	}

	/**
	 * Recupera oggetti
	 */
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		app = (OBApp) getActivity().getApplication();
		// textStyler and semenData come from the application object; onCreateView depends on
		// textStyler being set.
		textStyler = app.getFontManager();
		semenData = app.getSemenTests();
	}

	
	/**
	 * Continua l'inizializzazione del fragment
	 */
	@Override
	public void onResume() {
		super.onResume();
		// loadData reads semenData from the app again, replacing the reference kept until now.
		loadData();
	}

	/**
	 * Salva e finalizza il fragment
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		// Writes the typed values back into semenData and saves them through app.setSemenTests.
		readFields();
	}


	/**
	 * Carica i dati salvati
	 */
	private void loadData() {
		semenData = app.getSemenTests();		
		// Fields are filled only when at least one exam holds data; otherwise the container keeps
		// whatever visibility it already has.
		if (!semenData.isBothEmpty()) {
			// Ci sono dati salvati: mostra i campi compilati
			fillFields();
		}
	}

	/**
	 * Inserisce i dati del semenData nei campi della pagina
	 */
	final void fillFields() {
		// Mostra il contenitore degli esami
		examContainer.setVisibility(View.VISIBLE);

		// Exams without a date get today's date. The change is made on the same objects that
		// readFields later saves.
		CountedMeasurement result1 = semenData.getFirst();
		CountedMeasurement result2 = semenData.getSecond();
		
		if (result1.getDate() == null) {
			result1.setDate(DateUtils.today());
		}
		if (result2.getDate() == null) {
			result2.setDate(DateUtils.today());
		}
		
		// Null values become empty text, which readFields turns back into null. "" + value uses
		// the number's string form, so 5.0f shows as "5.0".
		count1Value.setText(result1.getCount() != null? "" + result1.getCount() : "");
		motility1h1Value.setText(result1.getValue() != null? "" + result1.getValue() : "");
		motility2h1Value.setText(result1.getSecondValue() != null? "" + result1.getSecondValue() : "");
		count2Value.setText(result2.getCount() != null? "" + result2.getCount() : "");
		motility1h2Value.setText(result2.getValue() != null? "" + result2.getValue() : "");
		motility2h2Value.setText(result2.getSecondValue() != null ? "" + result2.getSecondValue() : "");		
	}
	
	/**
	 * Cancella le impostazioni del fragment
	 */
	final void cancelEvaluation() {
		
		// Se non è stata iniziata una valutazione, semplicemente nasconde il pannello
		if (semenData.isBothEmpty()) {
			// There is nothing to discard, so the panel is hidden without asking for confirmation.
			examContainer.setVisibility(View.GONE);
			
		} else {
		
			// Prima di cancellare i dati, chiede conferma
			final AlertDialogFragment dialog = AlertDialogFragment.newInstance(getString(R.string.tools_annulla_valutazione), getString(R.string.tools_sei_sicuro_annullare_valutazione), 1);
			// The data is cleared only when OK is pressed, through CancelClickListener.
			dialog.setOkListener(new CancelClickListener(this, dialog));
			getMainActivity().showDialog(dialog);
		}
	}

	/**
	 * Riscrive i dati della pagina dentro al semenData
	 */
	final void readFields() {
		// Legge i dati digitati dall'utente
		String saveCount1 = count1Value.getText().toString();
		String saveMotility1h1 = motility1h1Value.getText().toString();
		String saveMotility2h1 = motility2h1Value.getText().toString();
		String saveCount2 = count2Value.getText().toString();
		String saveMotility1h2 = motility1h2Value.getText().toString();
		String saveMotility2h2 = motility2h2Value.getText().toString();
		
		// Ricostruisce l'oggetto data
		CountedMeasurement exam1 = semenData.getFirst();
		CountedMeasurement exam2 = semenData.getSecond();
		// Empty text, or text that is no number such as a lone "." or "12.5" for a count, becomes null.
		exam1.setCount(readInteger(saveCount1));
		exam1.setValue(readFloat(saveMotility1h1));
		exam1.setSecondValue(readFloat(saveMotility2h1));
		exam2.setCount(readInteger(saveCount2));
		exam2.setValue(readFloat(saveMotility1h2));
		exam2.setSecondValue(readFloat(saveMotility2h2));

		// Salva i dati
		app.setSemenTests(semenData);
	}

}
