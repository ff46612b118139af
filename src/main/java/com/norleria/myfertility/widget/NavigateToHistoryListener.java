/*
 * Click handler for notification rows of type 20; it opens the fertility history fragment through
 * the row's activity.
 */
package com.norleria.myfertility.widget;

import android.view.View;

import com.norleria.myfertility.FertilityHistoryFragment;

class NavigateToHistoryListener implements View.OnClickListener {

	NotificationItemView itemView;
	
	NavigateToHistoryListener(NotificationItemView notificationItemView) {
		this.itemView = notificationItemView;
	}

	@Override
	public void onClick(View v) {
		itemView.activity.openFragment(FertilityHistoryFragment.class);
	}

	
}
