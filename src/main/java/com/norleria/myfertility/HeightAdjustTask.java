/*
 * Sizes the list container to the activity's rotary offset, cast to int, and asks for a relayout.
 */
package com.norleria.myfertility;

class HeightAdjustTask implements Runnable {
	final MainActivity owner;
	HeightAdjustTask(MainActivity owner) { this.owner = owner; }

	@Override
	public void run() {
		owner.listContainer.getLayoutParams().height = (int) owner.computeRotaryOffset();
		owner.listContainer.requestLayout();
	}
}
