/*
 * Settings-screen click handler; the main activity shows the fragment by class, with no argument
 * bundle.
 */
package com.norleria.myfertility;

import android.view.View;

/**
 * Opens CreditsFragment.
 */
class CreditsClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	CreditsClickListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		owner.getMainActivity().openFragment(CreditsFragment.class);
	}
}
