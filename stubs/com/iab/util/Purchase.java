// Stand-in for the purchase type of the Play in-app billing helper (billing is not rebuilt):
// only what this app calls.
package com.iab.util;

public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

}
