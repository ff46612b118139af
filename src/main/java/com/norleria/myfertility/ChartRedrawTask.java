/*
 * Runnable that replays the timeline's day animation on the main activity.
 */
package com.norleria.myfertility;

class ChartRedrawTask implements Runnable {
	final MainActivity owner;
	ChartRedrawTask(MainActivity owner) { this.owner = owner; }

	@Override
	public void run() {
		owner.timeline.animateDays();
	}
}
