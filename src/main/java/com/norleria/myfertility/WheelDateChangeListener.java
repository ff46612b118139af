/*
 * Year and month wheel handler: it resizes the day wheel for the new month first, then recomputes
 * the picked date from the three wheels.
 */
package com.norleria.myfertility;

import kankan.wheel.widget.WheelView;

class WheelDateChangeListener implements kankan.wheel.widget.OnWheelChangedListener {
    final FertilityHistoryFragment fragment;

    WheelDateChangeListener(FertilityHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The day wheel is clamped first so that applySelectedDate reads a day that exists in the
        // new month.
        fragment.updateDayWheel(fragment.yearWheel, fragment.monthWheel, fragment.dayWheel);
        fragment.applySelectedDate();
    }
}
