package com.norleria.myfertility;

import com.norleria.myfertility.widget.StatusListener;

/**
 * Saves the hide-test-notification switch and redraws the settings.
 */
class SecondToggleListener extends StatusListener {
	final SettingsFragment owner;
	SecondToggleListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
    public void onStatusChanged(boolean value) {
		owner.app.setHideTestNotification(value);
		owner.refreshSettings();
	}
}
