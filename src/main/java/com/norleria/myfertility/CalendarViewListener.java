package com.norleria.myfertility;

import android.view.View;

import com.norleria.myfertility.CaldroidListener;

import java.util.Calendar;
import java.util.Date;

class CalendarViewListener extends CaldroidListener {
	final MainActivity owner;
	CalendarViewListener(MainActivity owner) { this.owner = owner; }

	@Override
	public void a(Date date, View view) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(date.getTime());
		owner.refreshDate(DateUtils2.startOfDay(day));
	}

	@Override
	public void onChangeMonth(int month, int year) {
	}
	
	@Override
	public void b(Date date, View view) {
	}

	/**
	 * Hides three of the calendar fragment's own views once the view exists.
	 */
	@Override
	public void onCaldroidViewCreated() {
		owner.calendarFragment.S().setVisibility(View.GONE);
		owner.calendarFragment.Q().setVisibility(View.GONE);
		owner.calendarFragment.R().setVisibility(View.GONE);
	}
}
