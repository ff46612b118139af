/*
 * Opens a confirmation dialog naming the fragment's selected date; the dialog's OK is wired to
 * AddMenstruationConfirmListener, which performs the actual add.
 */
package com.norleria.myfertility;

import android.view.View;

class AddMenstruationListener implements View.OnClickListener {
    final FertilityFragment fragment;

    AddMenstruationListener(FertilityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The message format receives the selected date rendered with the fragment's "dd MMMM
        // yyyy" format.
        AlertDialogFragment alert = AlertDialogFragment.newInstance(fragment.getString(R.string.tools_aggiungi_mestruazione),
                String.format(fragment.getString(R.string.tools_inizio_mestruazioni_alert), fragment.dateFormat.format(fragment.selectedDate.getTime())), 0);
        alert.setOkListener(new AddMenstruationConfirmListener(this, alert));
        fragment.getMainActivity().showDialog(alert);
    }
}
