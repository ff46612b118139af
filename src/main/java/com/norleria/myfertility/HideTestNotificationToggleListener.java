/*
 * Saves the switch state as the hide-test-notification setting and redraws settings; unlike the
 * cycle controls, it sets no activity result.
 */
package com.norleria.myfertility;

import com.norleria.myfertility.widget.StatusListener;

class HideTestNotificationToggleListener extends StatusListener {
	final SettingsFragment owner;
	HideTestNotificationToggleListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
    public void onStatusChanged(boolean value) {
		owner.app.setHideTestNotification(value);
		owner.refreshSettings();
	}
}
