package com.norleria.myfertility;

import kankan.wheel.widget.WheelView;

/**
 * Day wheel change: recomputes the selected date only.
 */
class WheelScrollListener implements kankan.wheel.widget.OnWheelChangedListener {
    final FertilityHistoryFragment fragment;

    WheelScrollListener(FertilityHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        fragment.applySelectedDate();
    }
}
