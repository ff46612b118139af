/*
 * Raises the selected day's protected count by one, saves the record through the app and refreshes
 * the main activity. This listener sets no upper limit.
 */
package com.norleria.myfertility;

import android.view.View;

class ProtectedIncrementListener implements View.OnClickListener {
    final IntercourseFragment fragment;

    ProtectedIncrementListener(IntercourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.intercourseRecord.setProtectedCount(this.fragment.intercourseRecord.getProtectedCount() + 1);
        this.fragment.getApp().setIntercourse(this.fragment.selectedDate, this.fragment.intercourseRecord);
        ((MainActivity) this.fragment.getMainActivity()).refreshAll();
    }
}
