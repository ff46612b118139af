/*
 * Click handler for the restore button; it hands each click to the purchase dialog's restore
 * method.
 */
package com.norleria.myfertility;

import android.view.View;

class RestoreButtonListener implements View.OnClickListener {
  final PurchaseDialogFragment fragment;

  RestoreButtonListener(PurchaseDialogFragment frag) {
    fragment = frag;
  }
  
  @Override
  public void onClick(View v) {
    fragment.restore();
  }
}
