package com.norleria.myfertility.widget;

import android.view.View;

import com.norleria.myfertility.MainActivity;

/**
 * Deletes the notification shown by its item view, then refreshes the screen if it is the main
 * one.
 */
class CloseNotificationListener implements View.OnClickListener {

	NotificationItemView n;
	
	CloseNotificationListener(NotificationItemView notificationItemView) {
		this.n = notificationItemView;
	}

	@Override
	public void onClick(View v) {
		n.app.hideNotification(n.notification.getId());
		// Other activities are not refreshed here, so their lists keep showing the deleted item
		// until rebuilt.
		if (n.activity instanceof MainActivity) {
			((MainActivity)n.activity).refreshAll();
		}					
	}
	
}
