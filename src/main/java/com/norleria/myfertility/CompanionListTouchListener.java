/*
 * Resizes the companion list container as the finger drags on it, keeping its height between the
 * rotary offset and the list offset that MainActivity computes. Every event also goes to the
 * activity's gesture detector, so flings are handled there as well. While the list is pulled down
 * past the point where the calendar fits, the wheel and calendar are scaled and faded together. On
 * release they are restored, and a ListSnapRunnable may be posted to settle the height. Between
 * events the listener keeps only the last raw Y, which is -1 when no drag is in progress.
 */
package com.norleria.myfertility;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norleria.myfertility.billing.AppLog;

class CompanionListTouchListener implements View.OnTouchListener {
    final MainActivity activity;
    /**
     * Raw screen Y of the previous event. -1 means no drag is in progress, so the first MOVE after
     * a release starts from its own position with a zero delta.
     */
    private float lastTouchY;

    CompanionListTouchListener(MainActivity activity) {
        this.activity = activity;
        this.lastTouchY = -1.0f;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.gestureDetector.onTouchEvent(event);
        ViewGroup.LayoutParams layoutParams = this.activity.listContainer.getLayoutParams();
        float listOffset = this.activity.computeListOffset();
        // The list counts as on top once its height reaches the full list offset. Below that, the
        // scroll view is pinned at 0 a few lines down.
        boolean onTop = ((float) layoutParams.height) >= listOffset;
        // Expanded follows whether the scroll view fills the space under the title background.
        if (this.activity.scrollView.getHeight() >= (this.activity.rootContainer.getHeight() - this.activity.titleBackground.getHeight())) {
            this.activity.setExpanded(true);
        } else {
            this.activity.setExpanded(false);
        }
        if (!onTop) {
            this.activity.scrollView.scrollTo(0, 0);
        }
        // Start a new drag from this raw Y.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppLog.log("companionListView.onTouch(): ACTION DOWN");
            this.lastTouchY = event.getRawY();
        } else {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                AppLog.log("companionListView.onTouch(): ACTION MOVE");
                if (this.lastTouchY < 0.0f) {
                    this.lastTouchY = event.getRawY();
                }
                // Raw screen coordinates keep the delta from being skewed by the list moving under
                // the finger.
                float diff = event.getRawY() - this.lastTouchY;
                this.lastTouchY = event.getRawY();
                // Resize when the list is not yet on top, or when dragging down while the scroll
                // view is already at its top. Otherwise the scroll view owns the gesture.
                if (!onTop || (diff >= 0.0f && this.activity.scrollView.getScrollY() <= 0)) {
                    // Dragging down (positive diff) shrinks the list and dragging up grows it,
                    // capped at the list offset. For example, height 500 and diff 20 give 480.
                    int curHeight = (int) Math.min(listOffset, (float) (layoutParams.height - diff));
                    layoutParams.height = curHeight;
                    this.activity.listContainer.requestLayout();
                    // The wheel and calendar are only scaled while the calendar offset lies below
                    // the root height minus the rotary offset.
                    if (this.activity.computeCalendarOffset() > ((float) this.activity.rootContainer.getHeight()) - this.activity.computeRotaryOffset()) {
                        // The scale drops linearly from 1 at the rotary height to 0 at half of it.
                        // For example, rotary height 400 and height 300 give 1 - 100*2/400 = 0.5.
                        // Heights at or above 400 stay at 1.
                        float rotaryHeight = this.activity.computeRotaryOffset();
                        // Shrink and fade the wheel and calendar while the list is dragged over them
                        float scale = Math.min(1.0f, 1.0f - Math.min(1.0f, (rotaryHeight - curHeight) * 2.0f / rotaryHeight));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // A software layer during the drag; it is set back to hardware on release.
                            this.activity.wheelContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            this.activity.wheelContainer.setScaleX(scale);
                            this.activity.wheelContainer.setScaleY(scale);
                            this.activity.wheelContainer.setAlpha(scale);
                            this.activity.calendarContainer.setScaleX(scale);
                            this.activity.calendarContainer.setScaleY(scale);
                            this.activity.calendarContainer.setAlpha(scale);
                        }
                    }
                } else {
                    // Returns false only when the scroll view can scroll, letting the event pass on
                    // to it.
                    return !this.activity.scrollView.canScroll();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Clears the drag origin so the next gesture starts fresh.
                this.lastTouchY = -1.0f;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    this.activity.wheelContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    this.activity.wheelContainer.setScaleX(1.0f);
                    this.activity.wheelContainer.setScaleY(1.0f);
                    this.activity.wheelContainer.setAlpha(1.0f);
                    this.activity.calendarContainer.setScaleX(1.0f);
                    this.activity.calendarContainer.setScaleY(1.0f);
                    this.activity.calendarContainer.setAlpha(1.0f);
                }
                // Past the threshold, the list is snapped after this event is handled by posting a
                // ListSnapRunnable with the offset measured now.
                float calendarOffset = this.activity.computeCalendarOffset();
                if (calendarOffset > ((float) this.activity.rootContainer.getHeight()) - this.activity.computeRotaryOffset()) {
                    this.activity.listContainer.post(new ListSnapRunnable(this, calendarOffset));
                    return true;
                } else if (event.getY() < ((float) this.activity.scrollView.getPaddingTop())) {
                    return true;
                }
            }
            AppLog.log("companionListView.onTouch().onTop: " + onTop);
        }
        // Every other event is consumed, so the list receives no default touch handling.
        return true;
    }
}
