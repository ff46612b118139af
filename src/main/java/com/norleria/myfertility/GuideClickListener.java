package com.norleria.myfertility;

import android.view.View;

/**
 * Despite the name, this opens CreditsFragment.
 */
class GuideClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	GuideClickListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		owner.getMainActivity().openFragment(CreditsFragment.class);
	}
}
