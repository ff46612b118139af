/*
 * Passes each date the position widget reports straight to MainActivity.refreshDate, without the
 * normalizing CalendarViewListener applies.
 */
package com.norleria.myfertility;

import com.norleria.myfertility.widget.PositionChangeListener;

import java.util.Calendar;

class DateSelectionListener implements PositionChangeListener {
	final MainActivity owner;
	DateSelectionListener(MainActivity owner) { this.owner = owner; }

	@Override
	public void onPositionChanged(Calendar date) {
		owner.refreshDate(date);
	}
}
