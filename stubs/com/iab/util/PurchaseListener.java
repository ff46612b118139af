// Stand-in for the purchase flow listener of the Play in-app billing helper (billing is not
// rebuilt).
package com.iab.util;

public interface PurchaseListener {

	void onPurchaseFinished(BillingResult result, Purchase purchase);

}
