/*
 * Opens the test item's result, but only while its result icon is visible; otherwise the click is
 * ignored.
 */
package com.norleria.myfertility.widget;

import android.view.View;

class GuardedClickListener implements View.OnClickListener {

	TestItemView itemView;
	
	GuardedClickListener(TestItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View view) {
		if (itemView.resultIcon.getVisibility() == View.VISIBLE) {
			itemView.showResult();
		}
	}
}
