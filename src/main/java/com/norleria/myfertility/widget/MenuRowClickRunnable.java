package com.norleria.myfertility.widget;

import android.view.View;

import com.norleria.myfertility.CommonFragment;

/**
 * Used by {@link MenuRowView#open()}: opens external fragments through the activity, otherwise shows or hides the
 * row's content.
 *
 */
class MenuRowClickRunnable implements Runnable {
    final MenuRowView row;

    /**
     * Create a new instance.
     *
     * @param row the menu row to show or hide.
     */
    MenuRowClickRunnable(MenuRowView row) {
        this.row = row;
    }

    @Override
    public void run() {
        // An external fragment never fills the row container; its class is passed to the activity
        // to open.
        if(row.fragment instanceof CommonFragment) {
            row.activity.openFragment(row.fragmentClass);
        }
        else {
            // Toggles the row: a visible container is hidden and a hidden one is shown.
            if(row.container.getVisibility() == View.VISIBLE)
                row.hide();
            else
                row.show();
        }
    }
}
