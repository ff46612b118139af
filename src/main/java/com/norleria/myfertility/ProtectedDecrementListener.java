/*
 * Lowers the selected day's protected count by one, saves the record through the app and refreshes
 * the main activity. At zero a click does nothing, so the count never goes negative.
 */
package com.norleria.myfertility;

import android.view.View;

class ProtectedDecrementListener implements View.OnClickListener {
    final IntercourseFragment fragment;

    ProtectedDecrementListener(IntercourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.intercourseRecord.getProtectedCount() > 0) {
            this.fragment.intercourseRecord.setProtectedCount(this.fragment.intercourseRecord.getProtectedCount() - 1);
            this.fragment.getApp().setIntercourse(this.fragment.selectedDate, this.fragment.intercourseRecord);
            ((MainActivity) this.fragment.getMainActivity()).refreshAll();
        }
    }
}
