/*
 * Click handler for the purchase dialog's close button; each click just dismisses the dialog.
 */
package com.norleria.myfertility;

import android.view.View;

class ClosePurchaseListener implements View.OnClickListener {
  final PurchaseDialogFragment fragment;

  ClosePurchaseListener(PurchaseDialogFragment frag) {
    fragment = frag;
  }
  
  @Override
  public void onClick(View source) {
    fragment.dismiss();
  }
}
