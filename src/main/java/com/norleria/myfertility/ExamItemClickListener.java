/*
 * Opens the detail screen for a tapped exam: the row's record is read from the list view and
 * passed to ExamDetailFragment under the "bundleTest" key.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norleria.myfertility.model.DatedRecord;

class ExamItemClickListener implements AdapterView.OnItemClickListener {
    final ExamListFragment fragment;

    ExamItemClickListener(ExamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DatedRecord exam = (DatedRecord) fragment.examListView.getItemAtPosition(position);
        Bundle args = new Bundle();
        // The three open-exam listeners use this same key, so the detail screen reads it the same
        // way for every caller.
        args.putSerializable("bundleTest", exam);
        fragment.getMainActivity().openFragmentWithArgs(ExamDetailFragment.class, args);
    }
}
