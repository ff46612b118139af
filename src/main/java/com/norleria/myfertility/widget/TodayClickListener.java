package com.norleria.myfertility.widget;

import android.view.View;

import com.norleria.myfertility.DateUtils2;

/**
 * Tapping the wheel centre tells the activity to show today.
 */
class TodayClickListener implements View.OnClickListener {

	CycleWheelView w;
	
	TodayClickListener(CycleWheelView w) {
		this.w = w;
	}

	@Override
	public void onClick(View v) {
		w.activity.refreshDate(DateUtils2.today());
	}

	
}
