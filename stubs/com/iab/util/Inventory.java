// Stand-in for the inventory type of the Play in-app billing helper (billing is not rebuilt): it
// holds no purchase unless a test adds one.
package com.iab.util;

import java.util.HashSet;
import java.util.Set;

public class Inventory {

	private static final Set<String> testPurchases = new HashSet<String>();

	/** For tests only: from now on every inventory reports a purchase of sku. */
	public static void addTestPurchase(String sku) {
		testPurchases.add(sku);
	}

	/** For tests only: forget the purchases added by addTestPurchase. */
	public static void clearTestPurchases() {
		testPurchases.clear();
	}

	public boolean hasPurchase(String sku) {
		return testPurchases.contains(sku);
	}

}
