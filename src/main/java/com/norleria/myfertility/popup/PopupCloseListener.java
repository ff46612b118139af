package com.norleria.myfertility.popup;

import android.view.View;

/**
 * Closes the associated dialog when clicked.
 *
 */
class PopupCloseListener implements View.OnClickListener {
    /** The dialog to close when this listener is invoked. */
    final PopupDialog dialog;

    /**
     * Creates a new listener connected to the given dialog.
     *
     * @param dialog the dialog to close when this listener is invoked.
     */
    PopupCloseListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closing by the button counts down by one, the same as the back key.
        dialog.dismissAndCount();
    }
}
