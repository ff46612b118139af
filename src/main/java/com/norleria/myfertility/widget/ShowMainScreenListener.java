package com.norleria.myfertility.widget;

import android.view.View;

import com.norleria.myfertility.MainActivity;

/**
 * For type 31, reveals the mucus item, which exists only on the main activity.
 */
class ShowMainScreenListener implements View.OnClickListener {

	NotificationItemView n;
	
	ShowMainScreenListener(NotificationItemView notificationItemView) {
		this.n = notificationItemView;
	}

	@Override
	public void onClick(View v) {
		// On any other activity the tap does nothing.
		if (n.activity instanceof MainActivity) {
			((MainActivity)n.activity).revealMucusItem();
		}			
	}

	
}
