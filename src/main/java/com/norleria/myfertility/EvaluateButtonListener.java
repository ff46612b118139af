/*
 * Handles the evaluate button. It first runs saveEvaluation so the fragment's measurement holds
 * the values typed right now. Only when all three values are present does it ask the app for the
 * ovulation result and show that result's name in a dialog. If any value is missing it shows an
 * error dialog instead.
 */
package com.norleria.myfertility;

import android.view.View;

import com.norleria.myfertility.model.CodedLabel;

class EvaluateButtonListener implements View.OnClickListener {
  final ProgesteroneEvaluationFragment fragment;

  EvaluateButtonListener(ProgesteroneEvaluationFragment frag) {
    fragment = frag;
  }
  
  @Override
  public void onClick(View v) {
    // load latest input
    fragment.saveEvaluation();

    // Empty or non-numeric text was saved as no value just before this check, so a single blank
    // field sends the click to the error branch.
    if((fragment.ovulationTest.getValue()!=null) && (fragment.ovulationTest.getSecondValue()!=null) && (fragment.ovulationTest.getThirdValue()!=null)) {
      // display message
      int result = 1;
      CodedLabel rawResult = fragment.app.getOvulationResult();
      String title = fragment.getString(R.string.tools_valutazione_ciclo_ovulatorio);

      // build inner message
      String message = rawResult.getName();

      // set result type
      switch(rawResult.getCode()) {
      // The result code picks the dialog type: code 0 gives 2, code 1 gives 0, and any other code
      // keeps the default 1, the same type the missing-fields dialog uses.
      case 0: 
        result = 2;
        break;
        
      case 1: 
        result = 0; break;
      }


      // show result
      final AlertDialogFragment resultDialog = AlertDialogFragment.newInstance(title,message,result);
      fragment.getMainActivity().showDialog(resultDialog);

    }else {
      // missing fields
      final AlertDialogFragment errorDialog = AlertDialogFragment.newInstance(fragment.getString(R.string.tools_valutazione_ciclo_ovulatorio),fragment.getString(R.string.tools_valutazione_campi_obbligatori),1);
      fragment.getMainActivity().showDialog(errorDialog);
    }
  }
} // EvaluateButtonListener
