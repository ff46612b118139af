/*
 * Posted by setCycle; when run, it turns the wheel to its current selectedDate.
 */
package com.norleria.myfertility.widget;

class ScrollToSelectedRunnable implements Runnable {

	CycleWheelView wheel;
	
	ScrollToSelectedRunnable(CycleWheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void run() {
		wheel.scrollToDate(wheel.selectedDate);
	}

	
}
