package com.norleria.myfertility;

import android.view.View;

/**
 * Delegates to the activity onBackPressed.
 */
class BackClickListener2 implements View.OnClickListener {
    final NotificationHistoryFragment fragment;

    BackClickListener2(NotificationHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
