/*
 * First asynchronous step after the helper starts. A failed setup disposes the helper, and a
 * successful one queries the inventory, passing the callback and both dialog flags on to
 * InventoryListener. If the helper was already disposed, the result is ignored.
 */
package com.norleria.myfertility.billing;

import android.util.Log;

import com.iab.util.BillingResult;
import com.iab.util.SetupFinishedListener;

class SetupListener implements SetupFinishedListener {

	final BillingManager owner;

	private final Runnable onSuccess;

	private final boolean showDialog;

	private final boolean useViewClass;

	SetupListener(BillingManager owner, Runnable onSuccess, boolean showDialog, boolean useViewClass) {
		this.owner = owner;
		this.onSuccess = onSuccess;
		this.showDialog = showDialog;
		this.useViewClass = useViewClass;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		if (owner.helper != null) {
			if (!result.isSuccess()) {
				// Oh what, we lost in setup: there's nothing to do.
				Log.e(BillingManager.TAG, "Problem setting up in-app billing: " + result);
				owner.dispose();
			} else {
				// get purchases
				owner.helper.queryInventoryAsync(new InventoryListener(this, onSuccess, showDialog, useViewClass));
			}
		}
	}

}
