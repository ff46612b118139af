package com.norleria.myfertility.widget;

import android.view.View;

import com.norleria.myfertility.ExamListFragment;

/**
 * Opens the exam list fragment when a type 40 notification is tapped.
 */
class NavigateToExamListListener implements View.OnClickListener {

	NotificationItemView n;
	
	NavigateToExamListListener(NotificationItemView notificationItemView) {
		this.n = notificationItemView;
	}

	@Override
	public void onClick(View v) {
		n.activity.openFragment(ExamListFragment.class);				
	}

	
}
