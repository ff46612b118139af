/*
 * Clears the wheel's rotating flag when the snap animation started by a drag release ends; the
 * start and repeat callbacks do nothing.
 */
package com.norleria.myfertility.widget;

import android.view.animation.Animation;

class RotationEndListener implements Animation.AnimationListener {

	CycleWheelView wheel;
	
	RotationEndListener(CycleWheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		wheel.rotating = false;

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	
}
