// Stand-in for the setup listener of the Play in-app billing helper (billing is not rebuilt).
package com.iab.util;

public interface SetupFinishedListener {

	void onSetupFinished(BillingResult result);

}
