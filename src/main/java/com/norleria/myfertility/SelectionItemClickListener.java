package com.norleria.myfertility;

import android.view.View;
import android.widget.AdapterView;

class SelectionItemClickListener
        implements AdapterView.OnItemClickListener
{

    final FertilityHistoryFragment fragment;


    SelectionItemClickListener(FertilityHistoryFragment fertilityhistoryfragment)
    {
        fragment = fertilityhistoryfragment;
    }

    /**
     * Ignored unless the edit button is selected. Each tap toggles one date; the button reads
     * "finish" when nothing is selected and "delete" otherwise.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(!fragment.editButton.isSelected())
        {
            return;
        } else
        {
            // The position indexes fragment.entries directly, so the list must not change between
            // layout and click.
            fragment.historyAdapter.toggleSelection(fragment.historyAdapter.getDate(i));
            int j = R.string.action_elimina;
            if(fragment.historyAdapter.getSelectedItems().isEmpty())
                j = R.string.action_finish;
            fragment.editButton.setText(j);
            return;
        }
    }
}
