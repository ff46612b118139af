/*
 * Click handler for the back control of the progesterone screen; it passes the click to the
 * hosting activity's back handling.
 */
package com.norleria.myfertility;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
  final ProgesteroneEvaluationFragment fragment;
  
  BackButtonListener(ProgesteroneEvaluationFragment frag) {
    fragment = frag;
  }
  
  @Override
  public void onClick(View v) {
    fragment.getActivity().onBackPressed();
  }
} // BackButtonListener
