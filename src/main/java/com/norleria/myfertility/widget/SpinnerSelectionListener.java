package com.norleria.myfertility.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reacts to selection of items.
 *
 */
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    /** The item that encapsulates the spinner and content under adjustment. */
    final SpinnerTestItem owner;

    /**
     * Creates a new listener that adjusts the given item.
     *
     * @param owner the item to adjust.
     */
    SpinnerSelectionListener(SpinnerTestItem owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Stores the position back into the label as a decimal string, the same form that
        // bindContent parses.
        owner.getTest().setLabel("" + position);
        // Dependent items are set up again to reflect the new selection.
        owner.setup();

    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
