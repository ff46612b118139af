package com.norleria.myfertility.widget;

import android.view.View;

import com.norleria.myfertility.DateUtils;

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
		w.activity.refreshDate(DateUtils.today());
	}

	
}
