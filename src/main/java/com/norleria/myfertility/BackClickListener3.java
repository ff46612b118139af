package com.norleria.myfertility;

import android.view.View;

/**
 * Listener del click del bottone "Torna indietro"
 */
class BackClickListener3 implements View.OnClickListener {
	final SemenValutaFragment owner;

	BackClickListener3(SemenValutaFragment owner) {
		this.owner = owner;
	}

	@Override 
	public void onClick(View v) {
		// Behaves like the system back button.
		owner.getActivity().onBackPressed();
	}

}
