/*
 * Runnable with the same body as ChartRedrawTask; it re-animates the timeline days.
 */
package com.norleria.myfertility;

class ChartUpdateTask implements Runnable {
	final MainActivity owner;
	ChartUpdateTask(MainActivity owner) { this.owner = owner; }

	@Override
	public void run() {
		owner.timeline.animateDays();
	}
}
