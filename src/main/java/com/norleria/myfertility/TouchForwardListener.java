/*
 * Passes each touch event from the widget to the activity's scroll view through
 * dispatchTouchEvent, so the scroll view reacts to it.
 */
package com.norleria.myfertility;

import android.view.MotionEvent;

import com.norleria.myfertility.widget.TouchListener;

class TouchForwardListener implements TouchListener {
	final MainActivity owner;
	TouchForwardListener(MainActivity owner) { this.owner = owner; }

	@Override
	public void onTouch(MotionEvent event) {
		owner.scrollView.dispatchTouchEvent(event);
	}
}
