/*
 * Supplies numeric labels to wheels on the history screen, in sans serif with one position
 * emphasized. The date picker reset builds one with ten years on each side of the current year and
 * selectedIndex 10, which emphasizes the current year. As with the month wheel, getItem records
 * the position being built so that configureTextView can compare it with selectedIndex.
 */
package com.norleria.myfertility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * A number wheel from minValue to maxValue that highlights the item at selectedIndex, not the
 * value, in opaque black.
 */
class NumberWheelAdapter extends NumericWheelAdapter
{

    /**
     * Position of the label being built; it has meaning only during a getItem call.
     */
    int currentIndex;
    final FertilityHistoryFragment fragment;
    int selectedIndex;
    int selectedColor;

    public NumberWheelAdapter(FertilityHistoryFragment fertilityhistoryfragment, Context context, int minValue, int maxValue, int selectedIndex)
    {
        super(context, minValue, maxValue);
        fragment = fertilityhistoryfragment;
        this.selectedIndex = selectedIndex;
        selectedColor = Color.BLACK;
        setTextSize(context.getResources().getDimensionPixelSize(R.dimen.wheel_text_size));
    }

    @Override
    public View getItem(int index, View view, ViewGroup viewgroup)
    {
        // Recorded before the parent builds the view, so configureTextView, which runs during that
        // build, knows which position it is styling.
        currentIndex = index;
        return super.getItem(index, view, viewgroup);
    }

    @Override
    protected void configureTextView(TextView textview)
    {
        super.configureTextView(textview);
        // For a range from Y-10 to Y+10 with selectedIndex 10 the black label is Y; with
        // selectedIndex 0 it would be Y-10.
        if(currentIndex == selectedIndex)
            textview.setTextColor(selectedColor);
        textview.setTypeface(Typeface.SANS_SERIF);
    }
}
