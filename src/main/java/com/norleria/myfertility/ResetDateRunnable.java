/*
 * Posted with a delay by applySelectedDate; running it lets the fragment snap a future picked date
 * back to today.
 */
package com.norleria.myfertility;

class ResetDateRunnable implements Runnable {
    final FertilityHistoryFragment fragment;

    ResetDateRunnable(FertilityHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resetDatePicker();
    }
}
