/*
 * Click handler for the buy button; it hands each click to the purchase dialog's purchase method.
 */
package com.norleria.myfertility;

import android.view.View;

class BuyButtonListener implements View.OnClickListener {
  final PurchaseDialogFragment fragment;

  BuyButtonListener(PurchaseDialogFragment frag) {
    fragment = frag;
  }
  
  @Override
  public void onClick(View v) {
    fragment.purchase();
  }
}
