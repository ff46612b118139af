/*
 * Click handler for notification rows of type 31; it reveals the mucus item when the host is
 * MainActivity and does nothing otherwise.
 */
package com.norleria.myfertility.widget;

import android.view.View;

import com.norleria.myfertility.MainActivity;

class ShowMainScreenListener implements View.OnClickListener {

	NotificationItemView itemView;
	
	ShowMainScreenListener(NotificationItemView notificationItemView) {
		this.itemView = notificationItemView;
	}

	@Override
	public void onClick(View v) {
		if (itemView.activity instanceof MainActivity) {
			((MainActivity)itemView.activity).revealMucusItem();
		}			
	}

	
}
