package com.norleria.myfertility;

import android.view.View;

/**
 * Listener del clic sul pulsante di navigazione "Indietro"
 */
class NavBackClickListener implements View.OnClickListener {
	final WebFragment owner;

	NavBackClickListener(WebFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Does nothing when there is no history to go back to.
		if (owner.webView.canGoBack()) {
			owner.webView.goBack();
		}
	}
}
