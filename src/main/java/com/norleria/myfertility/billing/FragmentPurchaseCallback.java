/*
 * Hands a purchase result to the fragment, which defers it until it is resumed.
 */
package com.norleria.myfertility.billing;

class FragmentPurchaseCallback implements PurchaseCallback {

	final BillingFragment fragment;

	FragmentPurchaseCallback(BillingFragment fragment) {
		this.fragment = fragment;
	}


	public void onResult() {
		fragment.purchaseWhenReady();
	}


}
