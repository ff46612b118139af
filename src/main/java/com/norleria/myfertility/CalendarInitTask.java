package com.norleria.myfertility;

/**
 * Loads the rotary calendar only if it hasn't been loaded yet.
 */
class CalendarInitTask implements Runnable {
	final MainActivity owner;
	CalendarInitTask(MainActivity owner) { this.owner = owner; }

	@Override
	public void run() {
		if(!owner.rotaryCalendar.isLoaded())
			owner.rotaryCalendar.load(owner.selectedDate);
	}
}
