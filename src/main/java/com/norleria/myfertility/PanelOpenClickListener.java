/*
 * On click, opens the given menu row panel and asks the activity's scroll view to lay out again,
 * so its content follows the opened panel.
 */
package com.norleria.myfertility;

import android.view.View;

import com.norleria.myfertility.widget.MenuRowView;

class PanelOpenClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final MenuRowView panel;

    PanelOpenClickListener(MainActivity activity, MenuRowView panel) {
        this.activity = activity;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        this.panel.open();
        this.activity.scrollView.requestLayout();
    }
}
