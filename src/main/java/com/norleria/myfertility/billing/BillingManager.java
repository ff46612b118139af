/*
 * Gates the full version behind one in-app product. The purchased flag and last check time are
 * cached in the "settings" preferences, and a BillingHelper is created only when that cache is
 * false or older than a day. Setup, inventory query and purchase then run asynchronously through
 * SetupListener, InventoryListener and PurchaseFinishedListener. Each of them reaches this
 * object's helper field and stops once dispose has set it to null. The host activity must forward
 * results to handleActivityResult while a purchase flow is open.
 */
package com.norleria.myfertility.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.iab.util.BillingHelper;

import java.util.Date;

/**
 * Handler of in-app billing for a given activity
 */
public class BillingManager {

	static final String
		TAG = BillingManager.class.getSimpleName()
	;


	BillingHelper helper = null;

	Activity activity;

	private SharedPreferences prefs;

	/**
	 * Static, so it is shared by every manager; InventoryListener instantiates it through its
	 * no-argument constructor and casts it to BillingFragment.
	 */
	static Class viewClass = null;


	public BillingManager(Activity activity) {

		this.activity = activity;

		prefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}


	public static void setViewClass(Class viewClass) {
		BillingManager.viewClass = viewClass;
	}


	/**
	 * Date.getTime is in milliseconds, so 86400000 is 24 hours: a check 10 hours ago runs the
	 * callback at once without the billing service, while one 25 hours ago starts setup again.
	 */
	private void runWhenReady(Runnable callback, boolean showDialog, boolean useViewClass) {
		// Check avoiding new call if purchased and recent check

		if (isPurchased() && (new Date().getTime() - getLastCheck() < 86400000L)) {

			// purchase has been checked recently

			if (callback != null) callback.run();

		} else {

			// It has never been checked or has been checked a lot ago.

			Log.d(TAG, "Startup iab helper");

			helper = new BillingHelper(activity, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAp1VBIv7gW1DY/NEkMCu0z5reuI/uFzd1hD1KE7ehL/ya0jKmGwf6pyET10o9nuMxwcyZ/IqHidqMKLic39/owRcmB1+B6X0lAubht+BR9753mBOFx3ayxpb2SvSwpiUo4hTnS8GYedvvS7h7VZbQ/a7CXhOp76vfUbymyDL75tLvsxj/LyCI7KYaPNTPPJkRpFBUZoBH0jk6oGpLMugqFuTlPt47/iFug8JAJED477Jh42vBfII+rMlB8YUk9BIw45kPvmgivX12ZsP77lIMxZRi/5cyavCaWCXlO7SSWOx6dyIiMKggNHomeeGnSRodEejFmat1N1dyAKiJL90vbQIDAQAB");

			helper.enableDebugLogging(false);

			helper.startSetup(new SetupListener(this, callback, showDialog, useViewClass));
		}
	}

	final void dispose() {
		if (helper != null) {
			Log.d(TAG, "Dispose iab helper");
			helper.dispose();
			helper = null;
		} else
			Log.w(TAG, "It been tryed to dispose iab helper already disposed!");
	}

	private boolean isPurchased() {
		return prefs.getBoolean("pr", false);
	}

	private long getLastCheck() {
		return prefs.getLong("lc", 0L);
	}

	/**
	 * Stamping the time here is what lets runWhenReady skip the billing service for the next 24
	 * hours.
	 */
	final void markPurchased() {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean("pr", true);
		ed.putLong("lc", new Date().getTime());
		ed.commit();
	}

	/**
	 * Only the flag is reset; with it false the shortcut in runWhenReady never applies, whatever
	 * the stored time.
	 */
	final void clearPurchased() {
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean("pr", false);
		ed.commit();
	}

// Public methods

	public void purchase(PurchaseCallback callback) {
		// useViewClass is false here, so a purchase started from a BillingFragment goes straight
		// to the store flow instead of reopening the dialog.
		runWhenReady(new PurchaseRunnable(this, callback), true, false);
	}

	public void restore(RestoreCallback callback) {
		// With showDialog false, a product that is not owned ends with the helper disposed and no
		// callback.
		runAfterSetup(new RestoreRunnable(this, callback), false);
	}

	public void runAfterSetup(Runnable callback, boolean showDialog) {
		runWhenReady(callback, showDialog, showDialog);
	}

	/**
	 * Returns false when no helper is alive, leaving the result to the caller.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return helper != null ? helper.handleActivityResult(requestCode, resultCode, data) : false;
	}

}
