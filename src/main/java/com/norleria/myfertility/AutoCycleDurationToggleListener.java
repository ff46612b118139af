/*
 * Stores the switch's new state as the auto cycle duration setting, sets RESULT_FIRST_USER on the
 * host activity, then redraws the settings screen.
 */
package com.norleria.myfertility;

import android.app.Activity;

import com.norleria.myfertility.widget.StatusListener;

class AutoCycleDurationToggleListener extends StatusListener {
	final SettingsFragment owner;
	AutoCycleDurationToggleListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
    public void onStatusChanged(boolean value) {
		owner.app.setAutoCycleDuration(value);
		owner.getActivity().setResult(Activity.RESULT_FIRST_USER);
		owner.refreshSettings();
	}
}
