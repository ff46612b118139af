/*
 * Backs the fertility history list with the fragment's entries list and draws each date as a
 * checkable row. It also tracks which dates the user has ticked. Count, items and rows are all
 * read live from fragment.entries, so whoever replaces that list must call notifyDataSetChanged.
 * Selection is held as Calendar objects rather than positions. Checkboxes appear only while the
 * fragment's edit button is selected.
 */
package com.norleria.myfertility;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Calendar;
import java.util.LinkedList;

class DateListAdapter extends BaseAdapter
{

    final FertilityHistoryFragment fragment;
    /**
     * Selected dates are matched by Calendar.equals, so a separate Calendar with the same time and
     * settings counts as the same entry.
     */
    LinkedList selectedItems;

    public DateListAdapter(FertilityHistoryFragment fertilityhistoryfragment)
    {
        super();
        selectedItems = new LinkedList();
        fragment = fertilityhistoryfragment;
        selectedItems.clear();
    }

    public Calendar getDate(int i)
    {
        return (Calendar)fragment.entries.get(i);
    }

    public LinkedList getSelectedItems()
    {
        return selectedItems;
    }

    /**
     * Removes the first equal match if the date is present, otherwise appends it; either way the
     * list redraws so the checkbox follows.
     */
    public void toggleSelection(Calendar calendar)
    {
        if(selectedItems.contains(calendar))
        {
            selectedItems.remove(selectedItems.indexOf(calendar));
            notifyDataSetChanged();
        } else
        {
            selectedItems.add(calendar);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify the list, so visible checkboxes keep their drawn state until the next
     * redraw.
     */
    public void clearSelection()
    {
        selectedItems.clear();
    }

    public int getCount()
    {
        return fragment.entries.size();
    }

    public Object getItem(int i)
    {
        return getDate(i);
    }

    /**
     * The position doubles as the id, so ids shift whenever entries are added or removed.
     */
    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // A recycled row is reused as it is; a new one is inflated only when none is passed in.
        if(view == null)
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.listitem_checkable, viewgroup, false);
        Calendar calendar = getDate(i);
        TextView textview = (TextView)view.findViewById(R.id.listitem_titolo);
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.listitem_checkbox);
        // Style 2 selects the book weight in FontManager.
        fragment.fontManager.applyTypeface(textview, 2);
        textview.setText(fragment.dateFormat.format(calendar.getTime()));
        checkbox.setChecked(selectedItems.contains(calendar));
        int j;
        // Checkboxes show only in edit mode.
        if(fragment.editButton.isSelected())
            j = View.VISIBLE;
        else
            j = View.GONE;
        checkbox.setVisibility(j);
        return view;
    }
}
