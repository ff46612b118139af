/*
 * Callback that CycleWheelView calls with the new date whenever a drag changes the selected day.
 */
package com.norleria.myfertility.widget;

import java.util.Calendar;

public interface PositionChangeListener {
	public void onPositionChanged(Calendar newPosition);
}
