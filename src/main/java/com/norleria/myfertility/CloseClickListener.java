/*
 * Finishes the hosting activity on a close-button click, but only while the owner's closeVisible
 * flag, set through setCloseVisible, is true.
 */
package com.norleria.myfertility;

import android.view.View;

/**
 * Clic sul bottone di chiusura dell'activity
 */
class CloseClickListener implements View.OnClickListener {
	final WebFragment owner;

	CloseClickListener(WebFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.closeVisible) {
			owner.getMainActivity().finish();
		}
	}
}
