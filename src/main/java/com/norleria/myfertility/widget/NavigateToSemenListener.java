/*
 * Click handler for notification rows of types 44 and 45; it opens the semen evaluation fragment
 * through the row's activity.
 */
package com.norleria.myfertility.widget;

import android.view.View;

import com.norleria.myfertility.SemenValutaFragment;

class NavigateToSemenListener implements View.OnClickListener {

	NotificationItemView itemView;
	
	NavigateToSemenListener(NotificationItemView notificationItemView) {
		this.itemView = notificationItemView;
	}

	@Override
	public void onClick(View v) {
		itemView.activity.openFragment(SemenValutaFragment.class);				
	}

	
}
