/*
 * Stores the date chosen in the history screen's picker as a new menstruation. It then reloads the
 * list from the app, marks the activity result as changed and closes the picker.
 */
package com.norleria.myfertility;

import android.app.Activity;
import android.view.View;

class SaveClickListener
        implements android.view.View.OnClickListener
{

    final FertilityHistoryFragment fragment;


    SaveClickListener(FertilityHistoryFragment fertilityhistoryfragment)
    {
        fragment = fertilityhistoryfragment;
    }

    public void onClick(View view)
    {
        ((OBApp)fragment.getActivity().getApplication()).addMenstruation(fragment.pickedDate);
        // The list is replaced rather than patched, so order and content follow listMenstruations.
        // The adapter reads entries live, so notifying it is enough.
        fragment.entries = ((OBApp)fragment.getActivity().getApplication()).listMenstruations();
        fragment.historyAdapter.notifyDataSetChanged();
        fragment.getActivity().setResult(Activity.RESULT_FIRST_USER);
        fragment.hideDatePicker();
    }
}
