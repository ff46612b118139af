/*
 * Runs the owner's date check when the delayed task posted by saveDate fires.
 */
package com.norleria.myfertility;

class CheckDataRunnable implements Runnable {
	final WelcomeDataFragment owner;

	CheckDataRunnable(WelcomeDataFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.checkData();
	}
}
