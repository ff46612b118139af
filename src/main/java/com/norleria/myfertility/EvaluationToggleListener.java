/*
 * Handles a tap on the evaluation header. It saves the inputs first so typed values are not lost.
 * It then shows the container if it is not visible, or starts cancelEvaluation if it is.
 */
package com.norleria.myfertility;

import android.view.View;

class EvaluationToggleListener implements View.OnClickListener {
  final ProgesteroneEvaluationFragment fragment;

  EvaluationToggleListener(ProgesteroneEvaluationFragment frag) {
    fragment = frag;
  }
  
  @Override
  public void onClick(View v) {
    // save all inputs
    fragment.saveEvaluation();

    if(fragment.evaluationContainer.getVisibility() != View.VISIBLE) {
      // if not visible, show!
      fragment.showEvaluation();
    }else {

      // erase all
      fragment.cancelEvaluation();
    }
  }
} // EvaluationToggleListener
