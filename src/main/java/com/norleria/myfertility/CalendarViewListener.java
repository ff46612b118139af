/*
 * Connects the Caldroid month grid to MainActivity. A tapped date is copied into a Calendar,
 * normalized and passed to refreshDate. Month changes and long presses are ignored. Once the view
 * is created, its arrows and month title are hidden.
 */
package com.norleria.myfertility;

import android.view.View;

import com.roomorama.caldroid.CaldroidListener;

import java.util.Calendar;
import java.util.Date;

class CalendarViewListener extends CaldroidListener {
	final MainActivity owner;
	CalendarViewListener(MainActivity owner) { this.owner = owner; }

	@Override
	public void onSelectDate(Date date, View view) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(date.getTime());
		owner.refreshDate(DateUtils.normalize(day));
	}

	@Override
	public void onChangeMonth(int month, int year) {
	}
	
	@Override
	public void onLongClickDate(Date date, View view) {
	}

	@Override
	public void onCaldroidViewCreated() {
		owner.calendarFragment.getLeftArrowButton().setVisibility(View.GONE);
		owner.calendarFragment.getRightArrowButton().setVisibility(View.GONE);
		owner.calendarFragment.getMonthTitleTextView().setVisibility(View.GONE);
	}
}
