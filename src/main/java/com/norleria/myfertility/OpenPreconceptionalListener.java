/*
 * Opens ExamDetailFragment for the record returned by the application's getTest15, passed under
 * the same "bundleTest" key used for list rows.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.View;

class OpenPreconceptionalListener implements View.OnClickListener {
    final ExamListFragment fragment;

    OpenPreconceptionalListener(ExamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putSerializable("bundleTest", fragment.app.getTest15());
        fragment.getMainActivity().openFragmentWithArgs(ExamDetailFragment.class, args);
    }
}
