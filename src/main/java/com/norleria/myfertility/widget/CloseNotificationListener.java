/*
 * Close-button handler for a notification row: it asks the app to hide that notification by its
 * id, then refreshes every screen when the host activity is MainActivity.
 */
package com.norleria.myfertility.widget;

import android.view.View;

import com.norleria.myfertility.MainActivity;

class CloseNotificationListener implements View.OnClickListener {

	NotificationItemView itemView;
	
	CloseNotificationListener(NotificationItemView notificationItemView) {
		this.itemView = notificationItemView;
	}

	@Override
	public void onClick(View v) {
		itemView.app.hideNotification(itemView.notification.getId());
		if (itemView.activity instanceof MainActivity) {
			((MainActivity)itemView.activity).refreshAll();
		}					
	}
	
}
