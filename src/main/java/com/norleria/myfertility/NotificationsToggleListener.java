/*
 * Writes the switch state to the notifications setting and refreshes the settings screen, leaving
 * the activity result untouched.
 */
package com.norleria.myfertility;

import com.norleria.myfertility.widget.StatusListener;

class NotificationsToggleListener extends StatusListener {
	final SettingsFragment owner;
	NotificationsToggleListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
    public void onStatusChanged(boolean value) {
		owner.app.setNotificationsEnabled(value);
		owner.refreshSettings();
	}
}
