package com.norleria.myfertility.widget;

/**
 * Posted by setCycle so the wheel scrolls to its selected date after layout.
 */
class ScrollToSelectedRunnable implements Runnable {

	CycleWheelView w;
	
	ScrollToSelectedRunnable(CycleWheelView w) {
		this.w = w;
	}

	@Override
	public void run() {
		w.scrollToDate(w.selectedDate);
	}

	
}
