/*
 * Confirms adding a menstruation: on OK it stores the parent fragment's selected date through the
 * application, closes the dialog, then reloads the cycle.
 */
package com.norleria.myfertility;

import android.view.View;

class AddMenstruationConfirmListener implements View.OnClickListener {
    final AddMenstruationListener parent;
    private final AlertDialogFragment dialog;

    AddMenstruationConfirmListener(AddMenstruationListener parent, AlertDialogFragment dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = (MainActivity) parent.fragment.getMainActivity();
        ((OBApp) activity.getApplication()).addMenstruation(parent.fragment.selectedDate);
        dialog.dismiss();
        // The reload comes after the save so the refreshed cycle includes the new date.
        activity.reloadCycle();
    }
}
