/*
 * Every change of the day wheel stores the new date through saveDate, which also restarts the
 * delayed check against today.
 */
package com.norleria.myfertility;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Salva la nuova data
 */
class DayChangeListener implements OnWheelChangedListener {
	final WelcomeDataFragment owner;

	DayChangeListener(WelcomeDataFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldVal, int newVal) {
		owner.saveDate();
	}
}
