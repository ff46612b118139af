/*
 * Opens ExamDetailFragment for the record returned by the application's getTest12, passed under
 * the same "bundleTest" key used for list rows.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.View;

class OpenHormonalListener implements View.OnClickListener {
    final ExamListFragment fragment;

    OpenHormonalListener(ExamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putSerializable("bundleTest", fragment.app.getTest12());
        fragment.getMainActivity().openFragmentWithArgs(ExamDetailFragment.class, args);
    }
}
