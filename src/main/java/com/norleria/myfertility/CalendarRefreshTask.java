package com.norleria.myfertility;

/**
 * Reloads the rotary calendar around the selected date, then redraws it.
 */
class CalendarRefreshTask implements Runnable {
	final MainActivity owner;
	CalendarRefreshTask(MainActivity owner) { this.owner = owner; }

	@Override
	public void run() {
		owner.rotaryCalendar.load(owner.selectedDate);
		owner.rotaryCalendar.redraw();
	}
}
