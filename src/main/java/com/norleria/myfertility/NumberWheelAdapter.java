package com.norleria.myfertility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * A number wheel from i to j that highlights the item at index k, not the value k, in opaque
 * black.
 */
class NumberWheelAdapter extends NumericWheelAdapter
{

    int currentIndex;
    final FertilityHistoryFragment fragment;
    int selectedIndex;
    int selectedColor;

    public NumberWheelAdapter(FertilityHistoryFragment fertilityhistoryfragment, Context context, int i, int j, int k)
    {
        super(context, i, j);
        fragment = fertilityhistoryfragment;
        selectedIndex = k;
        selectedColor = Color.BLACK;
        setTextSize(context.getResources().getDimensionPixelSize(R.dimen.wheel_text_size));
    }

    @Override
    public View getItem(int i, View view, ViewGroup viewgroup)
    {
        // Recorded so the text styling step knows which item it is drawing.
        currentIndex = i;
        return super.getItem(i, view, viewgroup);
    }

    @Override
    protected void configureTextView(TextView textview)
    {
        super.configureTextView(textview);
        // Index 10 with a range of current year plus or minus 10 highlights the current year.
        if(currentIndex == selectedIndex)
            textview.setTextColor(selectedColor);
        textview.setTypeface(Typeface.SANS_SERIF);
    }
}
