package com.norleria.myfertility.widget;

import android.view.View;

/**
 * Tapping the item opens the test description.
 */
class BaseClickListener implements View.OnClickListener {

	TestItemView v;
	
	BaseClickListener(TestItemView v) {
		this.v = v;
	}

	@Override
	public void onClick(View view) {
		v.showDescription();
	}
	
}
