/*
 * Hands a restore result to the fragment, which defers it until it is resumed.
 */
package com.norleria.myfertility.billing;

class FragmentRestoreCallback implements RestoreCallback {

	final BillingFragment fragment;

	FragmentRestoreCallback(BillingFragment fragment) {
		this.fragment = fragment;
	}


	public void onResult() {
		fragment.restoreWhenReady();
	}


}
