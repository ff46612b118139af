/*
 * On a year or month change, lets the activity update the day wheel first and then saves the date,
 * so saveDate reads the updated day wheel.
 */
package com.norleria.myfertility;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class YearMonthChangeListener implements OnWheelChangedListener {
	final WelcomeDataFragment owner;

	YearMonthChangeListener(WelcomeDataFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldVal, int newVal) {
		owner.activity.updateDayPicker(owner.yearWheel, owner.monthWheel, owner.dayWheel);
		owner.saveDate();
	}
}
