/*
 * Runs when the user confirms deleting one menstruation date: it removes the date through the
 * application, reloads the fragment's list, redraws the adapter, flags the activity result and
 * closes the dialog.
 */
package com.norleria.myfertility;

import android.app.Activity;
import android.view.View;

import java.util.Calendar;

class DeleteDateConfirmListener implements View.OnClickListener {
    final FertilityHistoryFragment fragment;
    private final Calendar date;
    private final AlertDialogFragment dialog;

    DeleteDateConfirmListener(FertilityHistoryFragment fragment, Calendar date, AlertDialogFragment dialog) {
        this.fragment = fragment;
        this.date = date;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        OBApp app = (OBApp) fragment.getActivity().getApplication();
        app.removeMenstruation(date);
        fragment.entries = app.listMenstruations();
        fragment.historyAdapter.notifyDataSetChanged();
        // Flags the activity's result so a caller waiting on it can tell that stored data changed.
        fragment.getActivity().setResult(Activity.RESULT_FIRST_USER);
        dialog.dismiss();
    }
}
