package com.norleria.myfertility;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

/**
 * Calendario che usa CalendarCellAdapter per le celle dei giorni
 */
public class CalendarFragment extends CaldroidFragment {

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
    	
        // Each displayed month uses a CalendarCellAdapter for its day cells.
        return new CalendarCellAdapter(getActivity(), month, year, getCaldroidData(), getExtraData());
    }
}
