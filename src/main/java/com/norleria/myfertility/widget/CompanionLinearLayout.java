/*
 * Forwards every intercepted touch event to an optional listener and tracks the vertical travel of
 * each gesture. A release after more than 10 pixels of raw vertical movement is intercepted, while
 * shorter gestures pass to the children. Without a listener no tracking is done.
 */
package com.norleria.myfertility.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CompanionLinearLayout extends LinearLayout {
    private TouchListener touchListener;
    /**
     * Raw screen Y of the gesture start and of the latest position; -1 means no gesture is being
     * tracked.
     */
    float downY = -1;
    float upY = -1;

    public CompanionLinearLayout(Context context) {
        super(context);
    }

    public CompanionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if(touchListener != null){
            touchListener.onTouch(ev);
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downY = ev.getRawY();
                upY = ev.getRawY();
            }
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {

                // If no down was recorded, the first move becomes the start point.
                if(downY < 0)
                    downY = ev.getRawY();

                upY = ev.getRawY();
            }
            if (ev.getAction() == MotionEvent.ACTION_UP) {

                boolean isMoved = false;
                // e.g. down at 200 and up at 215 is 15 pixels, so the release is taken from the
                // children.
                if( Math.abs(downY - upY) > 10 )
                    isMoved = true;

                downY = -1;
                upY = -1;

                if( isMoved )
                    return true;

            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setOnInterceptTouchEventListener(TouchListener listener) {
        this.touchListener = listener;
    }
}
