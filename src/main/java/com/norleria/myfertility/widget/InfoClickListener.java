package com.norleria.myfertility.widget;

import android.view.View;

/**
 * Tapping the item opens the test description.
 */
class InfoClickListener implements View.OnClickListener {

	TestItemView v;
	
	InfoClickListener(TestItemView v) {
		this.v = v;
	}

	@Override
	public void onClick(View view) {
		v.showDescription();
	}
	
}
