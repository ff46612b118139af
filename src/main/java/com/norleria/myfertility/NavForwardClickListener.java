package com.norleria.myfertility;

import android.view.View;

/**
 * Listener del clic sul pulsante di navigazione "Avanti"
 */
class NavForwardClickListener implements View.OnClickListener {
	final WebFragment owner;

	NavForwardClickListener(WebFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Does nothing when there is no forward history.
		if (owner.webView.canGoForward()) {
			owner.webView.goForward();
		}
	}
}
