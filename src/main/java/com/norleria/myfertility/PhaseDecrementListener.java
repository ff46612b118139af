/*
 * Cuts the stored luteal phase by one day per click while it is above 5, then sets
 * RESULT_FIRST_USER and refreshes settings; at 5 or below, it stays unchanged.
 */
package com.norleria.myfertility;

import android.app.Activity;
import android.view.View;

class PhaseDecrementListener implements View.OnClickListener {
	final SettingsFragment owner;
	PhaseDecrementListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		int length = owner.app.getLutealPhase();
		if(length > 5) {
			owner.app.setLutealPhase(length - 1);
			owner.getActivity().setResult(Activity.RESULT_FIRST_USER);
			owner.refreshSettings();
		}
	}
}
