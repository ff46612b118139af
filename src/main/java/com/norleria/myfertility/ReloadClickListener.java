package com.norleria.myfertility;

import android.view.View;

/**
 * Listener del clic sul pulsante di navigazione "Forza ricaricamento"
 */
class ReloadClickListener implements View.OnClickListener {
	final WebFragment owner;

	ReloadClickListener(WebFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Reloads the current page, not the starting address.
		owner.webView.reload();
	}
}
