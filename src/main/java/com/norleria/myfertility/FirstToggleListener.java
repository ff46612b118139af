package com.norleria.myfertility;

import com.norleria.myfertility.widget.StatusListener;

/**
 * Saves the notifications switch and redraws the settings.
 */
class FirstToggleListener extends StatusListener {
	final SettingsFragment owner;
	FirstToggleListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
    public void onStatusChanged(boolean value) {
		owner.app.setNotificationsEnabled(value);
		owner.refreshSettings();
	}
}
