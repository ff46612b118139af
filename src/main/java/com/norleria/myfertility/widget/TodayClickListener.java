/*
 * Set on the wheel's background by setCycle; a tap asks the MainActivity to refresh to today's
 * date.
 */
package com.norleria.myfertility.widget;

import android.view.View;

import com.norleria.myfertility.DateUtils;

class TodayClickListener implements View.OnClickListener {

	CycleWheelView wheel;
	
	TodayClickListener(CycleWheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void onClick(View v) {
		wheel.activity.refreshDate(DateUtils.today());
	}

	
}
