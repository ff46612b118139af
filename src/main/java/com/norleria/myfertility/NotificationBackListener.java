/*
 * The back button in the notification history behaves like the system back key by calling the
 * activity's onBackPressed.
 */
package com.norleria.myfertility;

import android.view.View;

class NotificationBackListener implements View.OnClickListener {
    final NotificationHistoryFragment fragment;

    NotificationBackListener(NotificationHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
