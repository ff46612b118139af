/*
 * Runs on OK in the confirmation dialog opened by cancelEvaluation. It clears the stored
 * evaluation, empties the three inputs, hides the input container and closes the dialog.
 */
package com.norleria.myfertility;

import android.view.View;

class CancelConfirmListener implements View.OnClickListener {

  private final AlertDialogFragment dialog;
  final ProgesteroneEvaluationFragment fragment;

  CancelConfirmListener(ProgesteroneEvaluationFragment f, AlertDialogFragment d) {
    fragment = f;
    dialog = d;
  }


  @Override
  public void onClick(View v) {
    // empty evaluation data
    fragment.app.resetOvulationTest();
    // Re-reads the measurement after the reset so the fragment stops holding the old object.
    // Otherwise the next saveEvaluation, for example on pause, would pass that old object back to
    // setOvulationTest.
    fragment.ovulationTest = fragment.app.getOvulationTest();

    // hide evaluation container
    fragment.progesterone1Input.setText("");
    fragment.progesterone2Input.setText("");
    fragment.progesterone3Input.setText("");
    fragment.evaluationContainer.setVisibility(View.GONE);
    dialog.dismiss();
  }

} // CancelConfirmListener
