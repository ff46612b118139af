/*
 * Runs after a fling ends. While the calendar offset lies below the root height minus the rotary
 * offset, it sets the list back to the rotary height. Otherwise it leaves the height where the
 * fling stopped.
 */
package com.norleria.myfertility;

class HeightResetRunnable implements Runnable {
    final FlingAnimator animator;

    HeightResetRunnable(FlingAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        if (this.animator.flingListener.activity.computeCalendarOffset() > ((float) this.animator.flingListener.activity.rootContainer.getHeight()) - this.animator.flingListener.activity.computeRotaryOffset()) {
            this.animator.flingListener.activity.listContainer.getLayoutParams().height = (int) this.animator.flingListener.activity.computeRotaryOffset();
            this.animator.flingListener.activity.listContainer.requestLayout();
        }
    }
}
