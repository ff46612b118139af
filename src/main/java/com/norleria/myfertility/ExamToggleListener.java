/*
 * Header click handler: it shows the exam-type panel when it is hidden or gone and hides it when
 * it is visible.
 */
package com.norleria.myfertility;

import android.view.View;

class ExamToggleListener implements View.OnClickListener {
    final ExamListFragment fragment;

    ExamToggleListener(ExamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.examTypesContainer.getVisibility() != View.VISIBLE) {
            fragment.showContainer();
        } else {
            fragment.hideContainer();
        }
    }
}
