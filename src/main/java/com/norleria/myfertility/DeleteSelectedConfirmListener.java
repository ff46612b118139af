/*
 * Confirms bulk deletion on the history screen: each selected date is removed through the
 * application, the list is reloaded, the selection is cleared, and the edit button leaves edit
 * mode before the result is flagged and the dialog closes.
 */
package com.norleria.myfertility;

import android.app.Activity;
import android.view.View;

import java.util.Calendar;
import java.util.List;

class DeleteSelectedConfirmListener implements View.OnClickListener {
    final FertilityHistoryFragment fragment;
    private final List selectedItems;
    private final AlertDialogFragment dialog;

    DeleteSelectedConfirmListener(FertilityHistoryFragment fragment, List selectedItems, AlertDialogFragment dialog) {
        this.fragment = fragment;
        this.selectedItems = selectedItems;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        OBApp app = (OBApp) fragment.getActivity().getApplication();
        // The items come from DateListAdapter.getSelectedItems, by way of HistoryToggleListener,
        // and are treated as Calendar dates.
        for (Calendar date : (List<Calendar>) selectedItems) {
            app.removeMenstruation(date);
        }
        fragment.entries = app.listMenstruations();
        // Clearing before notifying means the redraw happens with an empty selection.
        fragment.historyAdapter.clearSelection();
        fragment.historyAdapter.notifyDataSetChanged();
        fragment.editButton.setSelected(false);
        fragment.editButton.setText(R.string.tools_modifica);
        fragment.getActivity().setResult(Activity.RESULT_FIRST_USER);
        dialog.dismiss();
    }
}
