// Stand-in for the Play in-app billing helper (billing is not rebuilt): it answers as for an
// unpaid user. Setup succeeds, the inventory holds no purchase (unless a test adds one with
// Inventory.addTestPurchase), a purchase flow ends in a failure and no activity result is its own.
package com.iab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BillingHelper {

	public BillingHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(SetupFinishedListener listener) {
		listener.onSetupFinished(new BillingResult(true, "Setup successful."));
	}

	public void queryInventoryAsync(InventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new BillingResult(true, "Inventory refresh successful."), new Inventory());
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String extraData) {
		listener.onPurchaseFinished(new BillingResult(false, "Billing is not available."), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}

}
