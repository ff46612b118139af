package com.norleria.myfertility.widget;

import android.view.animation.Animation;

/**
 * Clears the rotating flag once the snap after a drag release has finished.
 */
class RotationEndListener implements Animation.AnimationListener {

	CycleWheelView w;
	
	RotationEndListener(CycleWheelView w) {
		this.w = w;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		w.rotating = false;

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	
}
