/*
 * Day-wheel change handler: it recomputes the fragment's picked date, which also restarts the
 * delayed future-date check.
 */
package com.norleria.myfertility;

import kankan.wheel.widget.WheelView;

class HistoryDayChangeListener implements kankan.wheel.widget.OnWheelChangedListener {
    final FertilityHistoryFragment fragment;

    HistoryDayChangeListener(FertilityHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        fragment.applySelectedDate();
    }
}
