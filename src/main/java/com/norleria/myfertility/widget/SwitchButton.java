/*
 * An on/off switch built on a seek bar with a 0 to 100 range. initView attaches touch and change
 * listeners bound to this instance and sets the switch's size and drawables. setOn moves the
 * progress to 100 or 0 and can notify the status listener.
 */
package com.norleria.myfertility.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.norleria.myfertility.R;

public class SwitchButton extends SeekBar {

    boolean pressed;
    StatusListener switchListener;
    long lastTouchTime = 0;

    public SwitchButton(Context context) {
        super(context);
        initView();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        setMax(100);

        setOnTouchListener(new SwitchTouchListener(this));
        setOnSeekBarChangeListener(new SeekBarSnapListener(this));

        setMinimumHeight((int) getContext().getResources().getDimension(R.dimen.switch_h));
        setThumb(getContext().getResources().getDrawable(R.drawable.switch_thumb));
        setThumbOffset(0);
        setPadding(0, 0, 0, 0);

        setBackgroundResource(R.drawable.switch_seekbar_neutro);
        setProgressDrawable(getContext().getResources().getDrawable(R.drawable.switch_progress_neutro));
    }

    final void setStatus(boolean isOn) {
        setOn(isOn, true);
    }

    public void setOn(boolean isOn, boolean updateListeners) {
        setProgress(isOn ? 100 : 0);
        // The listener gets the state read back from the progress, which matches the request
        // because progress is exactly 0 or 100.
        if (switchListener != null && updateListeners)
            switchListener.onStatusChanged(isOn());
    }

    public boolean isOn() {
        // Progress above 50 counts as on, so 51 is on and 50 is off.
        return getProgress() > 50;
    }

    public void setOnSwitchListener(StatusListener listener) {
        this.switchListener = listener;
    }
}
