/*
 * Click handler for notification rows of type 40; it opens the exam list fragment through the
 * row's activity.
 */
package com.norleria.myfertility.widget;

import android.view.View;

import com.norleria.myfertility.ExamListFragment;

class NavigateToExamListListener implements View.OnClickListener {

	NotificationItemView itemView;
	
	NavigateToExamListListener(NotificationItemView notificationItemView) {
		this.itemView = notificationItemView;
	}

	@Override
	public void onClick(View v) {
		itemView.activity.openFragment(ExamListFragment.class);				
	}

	
}
