/*
 * A long press on an exam row asks the fragment to confirm deleting that record.
 */
package com.norleria.myfertility;

import android.view.View;
import android.widget.AdapterView;

import com.norleria.myfertility.model.DatedRecord;

class ExamItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ExamListFragment fragment;

    ExamItemLongClickListener(ExamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DatedRecord exam = (DatedRecord) fragment.examListView.getItemAtPosition(position);
        fragment.confirmDelete(exam);
        // Returning true consumes the long press, so the list does not also fire the item click
        // that opens the detail screen.
        return true;
    }
}
