package com.norleria.myfertility.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyImageButton extends ImageView {

    public MyImageButton(Context context) {
        super(context);
    }

    public MyImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
	@Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        // Dims the image while it is pressed and restores it on release or cancel, as
        // pressed-state feedback.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	
        	// Below API 11 the int overload setAlpha(int) is used, on a 0-255 scale, so 70 is not
        	// the same opacity as 0.7f, while 255 is the same as 1.0f.
        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        		setAlpha(0.7f);
        	else
        		setAlpha(70);
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        	
        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        		 setAlpha(1.0f);
        	else
        		setAlpha(255);
        }

        return super.onTouchEvent(event);
    }
}
