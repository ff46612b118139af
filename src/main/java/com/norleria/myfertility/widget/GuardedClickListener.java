package com.norleria.myfertility.widget;

import android.view.View;

class GuardedClickListener implements View.OnClickListener {

	TestItemView v;
	
	GuardedClickListener(TestItemView v) {
		this.v = v;
	}

	@Override
	public void onClick(View view) {
		// The result opens only while its icon is shown; otherwise the tap does nothing.
		if (v.resultIcon.getVisibility() == View.VISIBLE) {
			v.showResult();
		}
	}
}
