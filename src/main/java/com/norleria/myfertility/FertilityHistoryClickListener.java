/*
 * History button handler; it asks the hosting activity to open FertilityHistoryFragment.
 */
package com.norleria.myfertility;

import android.view.View;

class FertilityHistoryClickListener implements View.OnClickListener {
    final FertilityFragment fragment;

    FertilityHistoryClickListener(FertilityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getMainActivity yields null when the host is not an AppActivity, so this call assumes
        // one.
        fragment.getMainActivity().openFragment(FertilityHistoryFragment.class);
    }
}
