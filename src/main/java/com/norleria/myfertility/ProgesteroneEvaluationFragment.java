/*
 * Screen for entering three progesterone values and evaluating them, backed by one Measurement
 * held in ovulationTest. showEvaluation copies the measurement into the three inputs, and
 * saveEvaluation writes the inputs back and stores the measurement through the app. onResume
 * reloads the measurement and opens the inputs when it has a date, and onPause saves it. The
 * widget, app and measurement fields are package-private so the listener classes can read them,
 * and CancelConfirmListener also replaces them.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleria.myfertility.model.Measurement;

/**
 * 
 * This fragment displays the progesterone value acquisition and evaluation.
 * 
 *
 */
public class ProgesteroneEvaluationFragment extends CommonFragment {
  
  // Widgets  
  private TextView          backButton;
  private TextView          titleText;
  
  private View              buttonContainer;
  private TextView          buttonTitle;
  private ImageView         buttonArrow;

  /**
   * Its visibility is the state that EvaluationToggleListener checks to decide between showing and
   * cancelling.
   */
  View              evaluationContainer;
  EditText          progesterone1Input;
  EditText          progesterone2Input;
  EditText          progesterone3Input;
  private TextView          progesterone1Label;
  private TextView          progesterone2Label;
  private TextView          progesterone3Label;
  
  private Button            evaluateButton;
  
  private TextView                       adviceText;
  
  
  private TextView                       infoTitle;
  private TextView                       infoText;
  
  // Model and services
  OBApp            app;
  private FontManager                styler;

  /**
   * The working measurement shared with the listener classes. It is set in onCreate, set again on
   * each resume, and replaced after a confirmed cancel.
   */
  Measurement ovulationTest;


  // load the stored evaluation and show it if it has a date
  private void loadEvaluation() {
    ovulationTest = app.getOvulationTest();
    // With a stored date the inputs are opened and filled. Without one, the container keeps
    // whatever visibility it already has.
    if(!ovulationTest.isDateMissing()) {
      showEvaluation();
    }
  }

  /**
   * Opens the inputs and fills them from ovulationTest. Its caller decides when to show them,
   * either a resume with a dated measurement or a tap on the header.
   */
  final void showEvaluation() {
    // show input container
    evaluationContainer.setVisibility(View.VISIBLE);
    
    // set date to today if not setup by the user
    if(ovulationTest.getDate() == null) {
      // Giving the measurement a date here means a later saveEvaluation stores it with that date.
      ovulationTest.setDate(DateUtils.today());
    }
    
    // show data
    progesterone1Input.setText(ovulationTest.getValue()!=null ? ""+ovulationTest.getValue() : "");
    // Each value is checked for null because string concatenation would otherwise put the text
    // "null" into the field; a missing value shows as an empty field.
    progesterone2Input.setText(ovulationTest.getSecondValue()!=null ? ""+ovulationTest.getSecondValue() : "");
    progesterone3Input.setText(ovulationTest.getThirdValue()!=null ? ""+ovulationTest.getThirdValue() : "");
    
  }

  /**
   * If the measurement has no date, the container is simply hidden and the inputs keep their text.
   * Otherwise the user must confirm, and CancelConfirmListener does the clearing.
   */
  final void cancelEvaluation() {
    // confirm before deleting data
    if(ovulationTest.isDateMissing()) {
      // clear empty evaluation container
      evaluationContainer.setVisibility(View.GONE);
      
    }else {
      // show/hide evaluation container
      final AlertDialogFragment confirmDialog = AlertDialogFragment.newInstance(getString(R.string.tools_annulla_valutazione),getString(R.string.tools_sei_sicuro_annullare_valutazione),1);
      // The listener gets the dialog itself so it can dismiss it after clearing the data.
      confirmDialog.setOkListener(new CancelConfirmListener(this,confirmDialog));
      getMainActivity().showDialog(confirmDialog);
    }
  }

  // saves inputs into fields
  final void saveEvaluation() {
    // Empty text, or text that is no number such as a lone ".", is saved as no value.
    String progesterone1Text = progesterone1Input.getText().toString();
    String progesterone2Text = progesterone2Input.getText().toString();
    String progesterone3Text = progesterone3Input.getText().toString();
    
    // persist evaluation
    ovulationTest.setValue( readFloat(progesterone1Text));
    ovulationTest.setSecondValue( readFloat(progesterone2Text));
    ovulationTest.setThirdValue(readFloat(progesterone3Text));
    // Only the three values are replaced; the date is left as it is. The whole measurement is
    // stored on every save, which happens from onPause, from the header toggle and from the
    // evaluate button.
    app.setOvulationTest(ovulationTest);    
  }

  
  // build layout
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Passing false for attachToRoot leaves attaching the view to the fragment machinery.
    final View root = inflater.inflate(R.layout.fragment_valuta_ciclo,container,false);
    
    // map widgets
    backButton = (TextView)root.findViewById(R.id.buttonBack);
    titleText = (TextView)root.findViewById(R.id.title);

    
    buttonContainer = root.findViewById(R.id.valuta_button_container);
    buttonTitle = (TextView)root.findViewById(R.id.valuta_button_title);
    buttonArrow = (ImageView)root.findViewById(R.id.valuta_button_freccia);

    evaluationContainer = root.findViewById(R.id.valuta_esame_container);
    progesterone1Label = (TextView)root.findViewById(R.id.progesterone1_label);
    progesterone2Label = (TextView)root.findViewById(R.id.progesterone2_label);
    progesterone3Label = (TextView)root.findViewById(R.id.progesterone3_label);
    progesterone1Input = (EditText)root.findViewById(R.id.progesterone1_val);
    progesterone2Input = (EditText)root.findViewById(R.id.progesterone2_val);
    progesterone3Input = (EditText)root.findViewById(R.id.progesterone3_val);
    evaluateButton = (Button)root.findViewById(R.id.valuta_button);
    adviceText = (TextView)root.findViewById(R.id.valuta_consiglio);
    
    infoTitle = (TextView)root.findViewById(R.id.valuta_ciclo_infotitle);
    infoText = (TextView)root.findViewById(R.id.valuta_ciclo_infotext);
    
    // format texts
    styler.applyTypeface(backButton,2);
    styler.applyTypeface(titleText,2);
    styler.applyTypeface(buttonTitle,2);
    styler.applyTypeface(progesterone1Label,2);
    styler.applyTypeface(progesterone2Label,2);
    styler.applyTypeface(progesterone3Label,2);
    styler.applyTypeface(progesterone1Input,2);
    styler.applyTypeface(progesterone2Input,2);
    styler.applyTypeface(progesterone3Input,2);
    styler.applyTypeface(evaluateButton,3);
    styler.applyTypeface(adviceText,2);
    styler.applyTypeface(infoTitle,3);
    styler.applyTypeface(infoText,2);
    
    // wire listeners
    backButton.setOnClickListener(new BackButtonListener(this));
    buttonContainer.setOnClickListener(new EvaluationToggleListener(this));
    evaluateButton.setOnClickListener(new EvaluateButtonListener(this));

    
    return root;
  }
  
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // onCreate runs before onCreateView in the fragment lifecycle, so app and styler are already
    // set when the texts are styled.
    super.onCreate(savedInstanceState);
    
    // init services
    app = (OBApp)getActivity().getApplication();
    styler = app.getFontManager();
    
    // load evaluation data
    ovulationTest = app.getOvulationTest();
  }
  
  
  @Override
  public void onResume() {
    super.onResume();
    
    // onResume comes after onCreateView, so the widgets exist when loadEvaluation may call
    // showEvaluation.
    loadEvaluation();
  }


  @Override
  public void onPause() {
    // Saving on pause keeps typed values when the user leaves the screen without pressing
    // evaluate.
    super.onPause();
    
    // save evaluation
    saveEvaluation();
  }

}
