/*
 * Back button of the exam list; it forwards the click to the hosting activity's back handling.
 */
package com.norleria.myfertility;

import android.view.View;

class ExamBackListener implements View.OnClickListener {
    final ExamListFragment fragment;

    ExamBackListener(ExamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
