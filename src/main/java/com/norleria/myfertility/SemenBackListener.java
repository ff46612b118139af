package com.norleria.myfertility;

import android.view.View;

/**
 * Listener del click del bottone "Torna indietro"
 */
class SemenBackListener implements View.OnClickListener {
	final SemenValutaFragment owner;

	SemenBackListener(SemenValutaFragment owner) {
		this.owner = owner;
	}

	/**
	 * Uses the activity's back handling, as NotificationBackListener does.
	 */
	@Override 
	public void onClick(View v) {
		// Behaves like the system back button.
		owner.getActivity().onBackPressed();
	}

}
