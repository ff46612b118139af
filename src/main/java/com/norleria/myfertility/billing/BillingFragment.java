/*
 * Base dialog that starts a purchase or restore through a BillingManager and reacts to the result.
 * The manager and callback are set from the billing package before the dialog is shown. Results
 * arrive through FragmentPurchaseCallback and FragmentRestoreCallback. While the fragment is not
 * resumed, a result is kept in a flag and replayed in onResume.
 */
package com.norleria.myfertility.billing;

import android.support.v4.app.DialogFragment;
import android.util.Log;

public abstract class BillingFragment extends DialogFragment {


	private static final String
		TAG = BillingFragment.class.getSimpleName()
	;


	private BillingManager billingManager = null;

	private Runnable callback = null;

	private boolean pendingPurchase = false;

	private boolean pendingRestore = false;


	public final void purchase() {
		if (billingManager == null) {
			Log.w(TAG, "Can't attempt purchase because no billing manager setted!");
		} else {
			billingManager.purchase(new FragmentPurchaseCallback(this));
		}
	}

	public final void restore() {
		if (billingManager == null) {
			Log.w(TAG, "Can't restore purchase because no billing manager setted!");
		} else {
			billingManager.restore(new FragmentRestoreCallback(this));
		}
	}

	/**
	 * Dismissing a dialog that is not resumed has to wait, so the result is recorded and onResume
	 * handles it.
	 */
	protected final void purchaseWhenReady() {
		if (isResumed())
			onPurchased();
		else
			this.pendingPurchase = true;
	}

	protected final void restoreWhenReady() {
		if (isResumed())
			onRestored();
		else
			this.pendingRestore = true;
	}

	public void onPurchased() {
		dismiss();
		if (callback != null) callback.run();
	}

	public void onRestored() {
		dismiss();
	}


	void setBillingManager(BillingManager billingManager) {
		this.billingManager = billingManager;
	}

	void setCallback(Runnable callback) {
		this.callback = callback;
	}


	@Override
	public void onResume() {
		super.onResume();

		// A pending purchase wins over a pending restore, and both flags are cleared either way,
		// so a result fires at most once.
		if (pendingPurchase)
			onPurchased();
		else if (pendingRestore)
			onRestored();

		pendingPurchase = false;
		pendingRestore = false;
	}


}
