/*
 * Each click raises the stored cycle length by one while it is below 60, then sets
 * RESULT_FIRST_USER and refreshes settings; at 60 or above, a click does nothing.
 */
package com.norleria.myfertility;

import android.app.Activity;
import android.view.View;

class CycleLengthIncrementListener implements View.OnClickListener {
	final SettingsFragment owner;
	CycleLengthIncrementListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		int length = owner.app.getCycleLength();
		if(length < 60) {
			owner.app.setCycleLength(length + 1);
			owner.getActivity().setResult(Activity.RESULT_FIRST_USER);
			owner.refreshSettings();
		}
	}
}
