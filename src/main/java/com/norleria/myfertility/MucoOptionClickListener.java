/*
 * Saves the chosen mucus code for the fragment's selected date and refreshes the main activity.
 * For any code other than 0, it then shows a dialog naming a day window counted from the selected
 * date, formatted as day and short month.
 */
package com.norleria.myfertility;

import android.view.View;

import java.text.DateFormat;
import java.util.Calendar;

class MucoOptionClickListener implements View.OnClickListener {
    /**
     * Code matching the button this listener is attached to.
     */
    int choice;
    final MucoFragment fragment;

    MucoOptionClickListener(MucoFragment fragment, int choice) {
        this.fragment = fragment;
        this.choice = choice;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getApp().setMucusAppearance(this.fragment.selectedDate, this.choice);
        ((MainActivity) this.fragment.getMainActivity()).refreshAll();
        if (this.choice != 0) {
            // Both ends are clones, so the fragment's selected date is not shifted.
            Calendar windowStart = (Calendar) this.fragment.selectedDate.clone();
            Calendar windowEnd = (Calendar) this.fragment.selectedDate.clone();
            // The window spans 2 to 5 days after the selected date; for example the 10th gives the
            // 12th to the 15th.
            windowStart.add(Calendar.DAY_OF_MONTH, 2);
            windowEnd.add(Calendar.DAY_OF_MONTH, 5);
            DateFormat df = DateUtils.getDateFormat("dd MMM");
            this.fragment.getMainActivity().showDialog(AlertDialogFragment.newInstance(this.fragment.getString(R.string.companion_muco_ovulatorio), String.format(this.fragment.getString(R.string.companion_si_consiglia_concentrare_rapporti_format_2), new Object[]{df.format(windowStart.getTime()), df.format(windowEnd.getTime())}), 1));
        }
    }
}
