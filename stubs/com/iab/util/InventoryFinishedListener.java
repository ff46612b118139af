// Stand-in for the inventory query listener of the Play in-app billing helper (billing is not
// rebuilt).
package com.iab.util;

public interface InventoryFinishedListener {

	void onQueryInventoryFinished(BillingResult result, Inventory inventory);

}
