/*
 * Shows month names on the history screen's month wheel. Every label is drawn in sans serif, and
 * the one at selectedIndex is drawn in black. getItem records which index is being built, and
 * configureTextView compares that record with selectedIndex while the label is styled.
 */
package com.norleria.myfertility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

class MonthWheelAdapter extends ArrayWheelAdapter
{

    /**
     * Index of the item currently being built; it has meaning only during a getItem call.
     */
    int currentIndex;
    final FertilityHistoryFragment fragment;
    int selectedIndex;
    int selectedColor;

    public MonthWheelAdapter(FertilityHistoryFragment fertilityhistoryfragment, Context context, String items[], int selectedIndex)
    {
        super(context, items);
        fragment = fertilityhistoryfragment;
        this.selectedIndex = selectedIndex;
        selectedColor = Color.BLACK;
        setTextSize(context.getResources().getDimensionPixelSize(R.dimen.wheel_text_size));
    }

    @Override
    public View getItem(int index, View view, ViewGroup viewgroup)
    {
        // Set before delegating, so the styling step that runs while the parent builds the view
        // sees this index.
        currentIndex = index;
        return super.getItem(index, view, viewgroup);
    }

    @Override
    protected void configureTextView(TextView textview)
    {
        super.configureTextView(textview);
        // Compares positions, so with selectedIndex 2 only the third month name turns black.
        if(currentIndex == selectedIndex)
            textview.setTextColor(selectedColor);
        textview.setTypeface(Typeface.SANS_SERIF);
    }
}
