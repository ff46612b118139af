/*
 * Handles the inventory query that follows setup. If the product is owned, it marks the cache and
 * runs the success callback. Otherwise it clears the cache and, when a dialog is wanted, shows the
 * registered BillingFragment class or launches the store purchase flow. Every path except the
 * launched flow disposes the helper, which stays alive for PurchaseFinishedListener.
 */
package com.norleria.myfertility.billing;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.iab.util.BillingResult;
import com.iab.util.Inventory;
import com.iab.util.InventoryFinishedListener;
import com.norleria.myfertility.AppActivity;

class InventoryListener implements InventoryFinishedListener {

	final SetupListener owner;

	private final Runnable onSuccess;

	private final boolean showDialog;

	private final boolean useViewClass;

	InventoryListener(SetupListener owner, Runnable onSuccess, boolean showDialog, boolean useViewClass) {
		this.owner = owner;
		this.onSuccess = onSuccess;
		this.showDialog = showDialog;
		this.useViewClass = useViewClass;
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
		// Have we been disposed of in the meantime? If so, quit.
		if (owner.owner.helper != null) {
			if (result.isFailure()) {
				// Oh what, we lost in query purchase: there's nothing to do.
				owner.owner.dispose();
			} else {
				// does the user have the premium upgrade?
				if (inventory.hasPurchase("myfertility_full_version")) {
					// Ok, we already purchased: there's nothing to do.
					owner.owner.markPurchased();
					if (onSuccess != null) onSuccess.run();
					owner.owner.dispose();
				} else {
					// We need to buy: launch the purchase flow.
					owner.owner.clearPurchased();
					if (showDialog) {

						boolean opened = false;

						// The custom dialog replaces the store flow only when useViewClass is set
						// and a class was registered.
						if (useViewClass && BillingManager.viewClass != null) {

							try {

								BillingFragment purchaseDialog = (BillingFragment) BillingManager.viewClass.newInstance();

								purchaseDialog.setBillingManager(owner.owner);

								// The dialog runs this in onPurchased, so the original caller
								// still gets its success callback.
								purchaseDialog.setCallback(onSuccess);

								if (owner.owner.activity instanceof AppActivity) {

									// Disposed before showing because the dialog's own purchase()
									// starts a fresh setup with a new helper.
									owner.owner.dispose();

									((AppActivity) owner.owner.activity).showDialog(purchaseDialog);

									opened = true;

								} else if (owner.owner.activity instanceof FragmentActivity) {

									owner.owner.dispose();

									purchaseDialog.show(((FragmentActivity) owner.owner.activity).getSupportFragmentManager(), "dialog");

									opened = true;

								} else {

									// An activity that cannot host the fragment leaves opened
									// false, so the store flow below is launched instead.
									purchaseDialog.dismiss();

								}

							} catch (InstantiationException e) {
								Log.e(BillingManager.TAG, "Exception occurs during billing view instantiation!");
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								Log.e(BillingManager.TAG, "Exception occurs during billing view instantiation!");
								e.printStackTrace();
							}

						}

						// Reached whenever no dialog was shown, including after an instantiation
						// exception; the store's answer comes back through handleActivityResult.
						if (!opened) owner.owner.helper.launchPurchaseFlow(owner.owner.activity,
							"myfertility_full_version",
							10001,   // request code
							new PurchaseFinishedListener(this, onSuccess),
							""
						);

					} else {
						owner.owner.dispose();
					}
				}
			}
		}
	}

}
