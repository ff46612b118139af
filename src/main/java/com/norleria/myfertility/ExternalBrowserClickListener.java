package com.norleria.myfertility;

import android.view.View;

/**
 * Listener del clic sul pulsante di navigazione "Apri esternamente"
 */
class ExternalBrowserClickListener implements View.OnClickListener {
	final WebFragment owner;

	ExternalBrowserClickListener(WebFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		// The current page, which may differ from getUrl after navigating, and may be null before
		// anything has loaded.
		String bareUrl = owner.webView.getUrl();
		owner.getMainActivity().openUrl(bareUrl);
		
	}
}
