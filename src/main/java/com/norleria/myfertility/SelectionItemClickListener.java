/*
 * Toggles the checked state of a tapped history row while edit mode is on and relabels the edit
 * button to match. Outside edit mode, row taps are ignored.
 */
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

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if(!fragment.editButton.isSelected())
        {
            return;
        } else
        {
            fragment.historyAdapter.toggleSelection(fragment.historyAdapter.getDate(position));
            // With at least one date selected the button reads as delete; once the selection is
            // empty again it reads as finish.
            int labelRes = R.string.action_elimina;
            if(fragment.historyAdapter.getSelectedItems().isEmpty())
                labelRes = R.string.action_finish;
            fragment.editButton.setText(labelRes);
            return;
        }
    }
}
