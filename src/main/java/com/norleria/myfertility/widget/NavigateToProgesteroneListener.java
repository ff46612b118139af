package com.norleria.myfertility.widget;

import android.view.View;

import com.norleria.myfertility.ProgesteroneEvaluationFragment;

/**
 * Opens the progesterone evaluation fragment; types 41, 42 and 43 all share it.
 */
class NavigateToProgesteroneListener implements View.OnClickListener {

	NotificationItemView n;
	
	NavigateToProgesteroneListener(NotificationItemView notificationItemView) {
		this.n = notificationItemView;
	}

	@Override
	public void onClick(View v) {
		n.activity.openFragment(ProgesteroneEvaluationFragment.class);				
	}

	
}
