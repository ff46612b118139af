/*
 * Wraps a RestoreCallback as the Runnable the manager runs once ownership is confirmed.
 */
package com.norleria.myfertility.billing;

class RestoreRunnable implements Runnable {

	final BillingManager owner;

	private final RestoreCallback callback;

	RestoreRunnable(BillingManager owner, RestoreCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onResult();
	}

}
