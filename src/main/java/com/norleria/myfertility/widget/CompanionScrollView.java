/*
 * Passes each down event to the listener given to setOnTouchListener before the normal scroll
 * interception. canScroll reports whether the content is taller than the visible area. A runtime
 * exception during interception is caught, and the event is then not intercepted.
 */
package com.norleria.myfertility.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CompanionScrollView extends ScrollView {

	private OnTouchListener touchListener = null;

	public CompanionScrollView(Context context) {
		super(context);
	}

	public CompanionScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CompanionScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean canScroll(){
		
		int offset = computeVerticalScrollOffset();
		// The range is the largest scroll offset, content height minus visible height; 0 means
		// everything fits.
		int range = computeVerticalScrollRange()-computeVerticalScrollExtent();
		
		if( range == 0 )
			return false; // no scroll bar
		
		range--;
		
		if( offset < range || offset > 0 )
			return true;
		
		return false;
	}

    @Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		
		try{
			if(ev.getAction()== MotionEvent.ACTION_DOWN && touchListener!=null){
				touchListener.onTouch(this, ev);
			}
			intercept = super.onInterceptTouchEvent(ev);
		}catch(RuntimeException ex){
			ex.toString();
		}		
		return intercept;	
	}

    @Override
	public void setOnTouchListener(OnTouchListener listener){
		touchListener = listener;
		// The listener is kept for the intercept path and also registered the normal way.
		super.setOnTouchListener(touchListener);
	}
}
