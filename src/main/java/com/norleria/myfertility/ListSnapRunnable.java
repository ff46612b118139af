/*
 * Runs after a drag is released. It resets the list to the rotary height and, if the calendar
 * offset seen at release passed a threshold, toggles between wheel and calendar.
 */
package com.norleria.myfertility;

class ListSnapRunnable implements Runnable {
    final CompanionListTouchListener touchListener;
    private final float targetY;

    ListSnapRunnable(CompanionListTouchListener touchListener, float targetY) {
        this.touchListener = touchListener;
        this.targetY = targetY;
    }

    @Override
    public void run() {
        // The threshold is the root height minus the rotary offset plus half the gap below the
        // companion container, using integer division. For example, root 1000, rotary 400 and
        // bottom 900 give 600 + 50 = 650.
        float threshold = ((float) this.touchListener.activity.rootContainer.getHeight()) - this.touchListener.activity.computeRotaryOffset() + ((float) ((this.touchListener.activity.rootContainer.getHeight() - this.touchListener.activity.companionContainer.getBottom()) / 2));
        this.touchListener.activity.listContainer.getLayoutParams().height = (int) this.touchListener.activity.computeRotaryOffset();
        this.touchListener.activity.listContainer.requestLayout();
        if (this.targetY > threshold) {
            this.touchListener.activity.toggleWheelCalendar();
        }
    }
}
