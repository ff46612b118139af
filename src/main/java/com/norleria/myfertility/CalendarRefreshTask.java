package com.norleria.myfertility;

/**
 * Reloads the rotary calendar around the selected date, then its photo.
 */
class CalendarRefreshTask implements Runnable {
	final MainActivity owner;
	CalendarRefreshTask(MainActivity owner) { this.owner = owner; }

	@Override
	public void run() {
		owner.rotaryCalendar.scrollToDate(owner.selectedDate);
		owner.rotaryCalendar.updateBackground();
	}
}
