/*
 * Turns a long press on a history row into a delete confirmation for that row's date.
 */
package com.norleria.myfertility;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener
        implements AdapterView.OnItemLongClickListener
{

    final FertilityHistoryFragment fragment;


    ItemLongClickListener(FertilityHistoryFragment fertilityhistoryfragment)
    {
        fragment = fertilityhistoryfragment;
    }

    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        fragment.confirmDeleteDate(fragment.historyAdapter.getDate(i));
        // Returning true marks the long press as handled, so no ordinary item click follows it.
        return true;
    }
}
