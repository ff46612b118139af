/*
 * Lowers the selected day's unprotected count by one, saves the record through the app and
 * refreshes the main activity. At zero a click does nothing, so the count never goes negative.
 */
package com.norleria.myfertility;

import android.view.View;

class UnprotectedDecrementListener implements View.OnClickListener {
    final IntercourseFragment fragment;

    UnprotectedDecrementListener(IntercourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.intercourseRecord.getUnprotectedCount() > 0) {
            this.fragment.intercourseRecord.setUnprotectedCount(this.fragment.intercourseRecord.getUnprotectedCount() - 1);
            this.fragment.getApp().setIntercourse(this.fragment.selectedDate, this.fragment.intercourseRecord);
            ((MainActivity) this.fragment.getMainActivity()).refreshAll();
        }
    }
}
