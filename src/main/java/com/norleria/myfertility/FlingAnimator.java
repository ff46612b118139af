/*
 * Applies a fling frame by frame. Each run reads the scroller's current Y and turns its change
 * since MainActivity.lastPosition into a delta for the list height and the scroll view. It then
 * reposts itself every 30 ms until the scroller finishes. At the end it posts a
 * HeightResetRunnable, which may drop the list back to the rotary height.
 */
package com.norleria.myfertility;

import android.view.ViewGroup;

class FlingAnimator implements Runnable {
    final FlingGestureListener flingListener;

    FlingAnimator(FlingGestureListener l) {
        this.flingListener = l;
    }

    @Override
    public void run() {
        boolean onTop = true;
        ViewGroup.LayoutParams layoutParams = this.flingListener.activity.listContainer.getLayoutParams();
        if (this.flingListener.scroller.computeScrollOffset()) {
            int currentY = this.flingListener.scroller.getCurrY();
            int maxListHeight = (int) this.flingListener.activity.computeListOffset();
            // The position is the list's top edge, so a positive delta means the edge moved up and
            // the list grows by that amount.
            int delta = this.flingListener.activity.lastPosition - currentY;
            this.flingListener.activity.lastPosition = currentY;
            boolean isListAtMax = maxListHeight <= layoutParams.height;
            if (delta > 0) {
                // Growth is capped at the list offset.
                layoutParams.height = Math.min(maxListHeight, layoutParams.height + delta);
                this.flingListener.activity.listContainer.requestLayout();
                if (maxListHeight > layoutParams.height) {
                    onTop = false;
                }
                if (onTop) {
                    // Once full height is reached, the same delta also scrolls the content upward.
                    this.flingListener.activity.scrollView.scrollBy(0, delta);
                }
            } else {
                // Shrinking first scrolls the content back toward 0, and only the remainder
                // shrinks the list. For example, scrollY 50 and delta -80 scroll by -50 and leave
                // -30 for the height.
                if (isListAtMax) {
                    int scrollY = this.flingListener.activity.scrollView.getScrollY();
                    if (scrollY > 0) {
                        int amount = Math.max(delta, -scrollY);
                        this.flingListener.activity.scrollView.scrollBy(0, amount);
                        delta -= amount;
                    }
                }
                if (this.flingListener.activity.scrollView.getScrollY() == 0) {
                    // The height never drops below the rotary offset.
                    layoutParams.height = (int) Math.max(this.flingListener.activity.computeRotaryOffset(), (float) (layoutParams.height + delta));
                    this.flingListener.activity.listContainer.requestLayout();
                }
                if (maxListHeight <= layoutParams.height) {
                    onTop = true;
                } else {
                    onTop = false;
                }
            }
            if (!onTop) {
                this.flingListener.activity.scrollView.scrollTo(0, 0);
            }
            this.flingListener.activity.setExpanded(onTop);
            this.flingListener.activity.scrollView.postDelayed(this, 30);
            return;
        }
        this.flingListener.activity.listContainer.postDelayed(new HeightResetRunnable(this), 30);
    }
}
