/*
 * Closes the history screen's date picker whenever the list is touched.
 */
package com.norleria.myfertility;

import android.view.MotionEvent;
import android.view.View;

class HistoryListTouchListener
        implements android.view.View.OnTouchListener
{

    final FertilityHistoryFragment fragment;


    HistoryListTouchListener(FertilityHistoryFragment fertilityhistoryfragment)
    {
        fragment = fertilityhistoryfragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        fragment.hideDatePicker();
        // Returning false leaves the touch unconsumed, so the list still scrolls and still
        // receives item clicks.
        return false;
    }
}
