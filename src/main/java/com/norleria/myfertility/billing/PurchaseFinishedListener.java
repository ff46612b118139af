/*
 * Final step of a store purchase flow. On success for the expected product it marks the cache and
 * runs the success callback, and it always disposes the helper afterwards. A null helper means the
 * manager was disposed first, and the result is then ignored.
 */
package com.norleria.myfertility.billing;

import android.util.Log;

import com.iab.util.BillingResult;
import com.iab.util.Purchase;
import com.iab.util.PurchaseListener;

class PurchaseFinishedListener implements PurchaseListener {

	final InventoryListener owner;

	private final Runnable onSuccess;

	PurchaseFinishedListener(InventoryListener owner, Runnable onSuccess) {
		this.owner = owner;
		this.onSuccess = onSuccess;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		if (owner.owner.owner.helper != null) {
			if (result.isFailure()) {
				// error
				Log.e(BillingManager.TAG, "Error purchasing: " + result);
			} else {
				if (purchase.getSku().equals("myfertility_full_version")) {
					owner.owner.owner.markPurchased();
					if (onSuccess != null) onSuccess.run();
				}
			}
			owner.owner.owner.dispose();
		}
	}

}
