/*
 * Edit button on the history screen, switching between normal mode and edit mode.
 */
package com.norleria.myfertility;

import android.view.View;

class HistoryToggleListener implements View.OnClickListener {
    final FertilityHistoryFragment fragment;

    HistoryToggleListener(FertilityHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // In edit mode, a click with selected rows asks to delete them; with none selected it just
        // leaves edit mode.
        if (fragment.editButton.isSelected()) {
            if (!fragment.historyAdapter.getSelectedItems().isEmpty()) {
                fragment.confirmDeleteSelected(fragment.historyAdapter.getSelectedItems());
            } else {
                fragment.editButton.setSelected(false);
                fragment.editButton.setText(R.string.tools_modifica);
                fragment.historyAdapter.notifyDataSetChanged();
            }
        } else {
            fragment.editButton.setSelected(true);
            // On entering edit mode the label shows action_finish when nothing is selected and
            // action_elimina otherwise.
            fragment.editButton.setText(fragment.historyAdapter.getSelectedItems().isEmpty() ? R.string.action_finish : R.string.action_elimina);
            fragment.historyAdapter.notifyDataSetChanged();
        }
    }
}
