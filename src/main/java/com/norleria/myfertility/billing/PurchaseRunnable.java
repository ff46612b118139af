/*
 * Wraps a PurchaseCallback as the Runnable the manager runs once the purchase is confirmed.
 */
package com.norleria.myfertility.billing;

class PurchaseRunnable implements Runnable {

	final BillingManager owner;

	private final PurchaseCallback callback;

	PurchaseRunnable(BillingManager owner, PurchaseCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onResult();
	}

}
