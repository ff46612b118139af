/*
 * Opens the date picker on the fertility history screen when the add control is clicked, so that a
 * new date can be chosen.
 */
package com.norleria.myfertility;

import android.view.View;

class HistoryAddClickListener
        implements android.view.View.OnClickListener
{

    final FertilityHistoryFragment fragment;


    HistoryAddClickListener(FertilityHistoryFragment fertilityhistoryfragment)
    {
        fragment = fertilityhistoryfragment;
    }

    public void onClick(View view)
    {
        fragment.showDatePicker();
    }
}
