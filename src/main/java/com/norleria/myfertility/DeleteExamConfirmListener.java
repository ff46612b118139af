/*
 * Deletes the given exam record when its dialog's OK is pressed, then refreshes the fragment's
 * exam list and adapter and dismisses the dialog.
 */
package com.norleria.myfertility;

import android.view.View;

import com.norleria.myfertility.model.DatedRecord;

class DeleteExamConfirmListener implements View.OnClickListener {
    final ExamListFragment fragment;
    private final DatedRecord exam;
    private final AlertDialogFragment dialog;

    DeleteExamConfirmListener(ExamListFragment fragment, DatedRecord exam, AlertDialogFragment dialog) {
        this.fragment = fragment;
        this.exam = exam;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        OBApp app = (OBApp) fragment.getActivity().getApplication();
        app.deleteTest(exam);
        // ExamListAdapter.notifyDataSetChanged reloads the list from the application again before
        // redrawing.
        fragment.exams = app.listTests();
        fragment.examAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
