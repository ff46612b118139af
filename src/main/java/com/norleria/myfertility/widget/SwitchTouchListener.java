package com.norleria.myfertility.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * A short tap on the switch toggles it.
 */
class SwitchTouchListener implements View.OnTouchListener {

	SwitchButton switchButton;
	
	SwitchTouchListener(SwitchButton switchButton) {
		this.switchButton = switchButton;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			switchButton.lastTouchTime = System.currentTimeMillis();
			switchButton.pressed = switchButton.isOn();
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Only a release within 300 ms of touch down toggles; the state at touch down is the
			// one inverted. A later release goes on to the seek bar, which ends the drag and snaps.
			if (System.currentTimeMillis() - switchButton.lastTouchTime < 300) {
				switchButton.setStatus(switchButton.pressed ? false : true);
			} else return false;
		} else return false;
		return true;
	}

	
}
