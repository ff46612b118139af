/*
 * Click handler shared by notification rows of types 41, 42 and 43; it opens the progesterone
 * evaluation fragment through the row's activity.
 */
package com.norleria.myfertility.widget;

import android.view.View;

import com.norleria.myfertility.ProgesteroneEvaluationFragment;

class NavigateToProgesteroneListener implements View.OnClickListener {

	NotificationItemView itemView;
	
	NavigateToProgesteroneListener(NotificationItemView notificationItemView) {
		this.itemView = notificationItemView;
	}

	@Override
	public void onClick(View v) {
		itemView.activity.openFragment(ProgesteroneEvaluationFragment.class);				
	}

	
}
