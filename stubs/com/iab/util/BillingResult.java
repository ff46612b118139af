// Stand-in for the result type of the Play in-app billing helper (billing is not rebuilt): only
// what this app calls.
package com.iab.util;

public class BillingResult {

	private final boolean success;

	private final String message;

	BillingResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}

	@Override
	public String toString() {
		return "BillingResult: " + message;
	}

}
