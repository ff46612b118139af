/*
 * Opens ExamDetailFragment for the record returned by the application's getTest18, passed under
 * the same "bundleTest" key used for list rows.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.View;

class OpenMaleListener implements View.OnClickListener {
    final ExamListFragment fragment;

    OpenMaleListener(ExamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putSerializable("bundleTest", fragment.app.getTest18());
        fragment.getMainActivity().openFragmentWithArgs(ExamDetailFragment.class, args);
    }
}
