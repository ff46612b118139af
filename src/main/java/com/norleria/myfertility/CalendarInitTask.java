package com.norleria.myfertility;

/**
 * Scrolls the rotary calendar to the selected date unless the user is turning it.
 */
class CalendarInitTask implements Runnable {
	final MainActivity owner;
	CalendarInitTask(MainActivity owner) { this.owner = owner; }

	@Override
	public void run() {
		if(!owner.rotaryCalendar.isRotating())
			owner.rotaryCalendar.scrollToDate(owner.selectedDate);
	}
}
