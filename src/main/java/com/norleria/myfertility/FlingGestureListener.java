/*
 * Turns a vertical fling into a Scroller fling over the list's top edge position, which is the
 * root height minus the list height. The fling is bounded below by minus the menu and notification
 * heights, and above by the root height minus the rotary offset. It then posts a FlingAnimator on
 * the scroll view to apply each frame.
 */
package com.norleria.myfertility;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MainActivity activity;
    Scroller scroller;

    public FlingGestureListener(MainActivity activity, Context context) {
        this.activity = activity;
        this.scroller = new FlingScroller(this, context);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float elapsed = ((float) (e2.getEventTime() - e1.getEventTime())) / 1000.0f;
        // Speed comes from the raw positions and event times rather than velocityY. For example,
        // 300 px over 0.15 s gives 2000 px/s.
        float speed = (e2.getRawY() - e1.getRawY()) / elapsed;
        int startValue = this.activity.rootContainer.getHeight() - this.activity.listContainer.getLayoutParams().height;
        int endValue = -this.activity.menuLayout.getHeight() - this.activity.notificationsLayout.getHeight();
        int maxValue = (int) (((float) this.activity.rootContainer.getHeight()) - this.activity.computeRotaryOffset());
        // The animator measures each frame's delta from this starting position.
        this.activity.lastPosition = startValue;
        FlingAnimator flingAnimator = new FlingAnimator(this);
        // Stops any fling still running before starting the new one.
        this.scroller.forceFinished(true);
        this.scroller.fling(0, startValue, 0, (int) speed, 0, 0, endValue, maxValue);
        this.activity.scrollView.removeCallbacks(flingAnimator);
        this.activity.scrollView.post(flingAnimator);
        return true;
    }
}
