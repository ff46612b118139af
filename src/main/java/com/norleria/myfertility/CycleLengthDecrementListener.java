/*
 * Each click lowers the stored cycle length by one while it is above 16, then sets
 * RESULT_FIRST_USER and refreshes settings; at 16 or below, a click does nothing.
 */
package com.norleria.myfertility;

import android.app.Activity;
import android.view.View;

class CycleLengthDecrementListener implements View.OnClickListener {
	final SettingsFragment owner;
	CycleLengthDecrementListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		int length = owner.app.getCycleLength();
		if(length > 16) {
			owner.app.setCycleLength(length - 1);
			owner.getActivity().setResult(Activity.RESULT_FIRST_USER);
			owner.refreshSettings();
		}
	}
}
