/*
 * Back button on the history screen; it delegates to the activity's back handling, as the exam
 * list's back button does.
 */
package com.norleria.myfertility;

import android.view.View;

class HistoryBackListener implements View.OnClickListener {
    final FertilityHistoryFragment fragment;

    HistoryBackListener(FertilityHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
