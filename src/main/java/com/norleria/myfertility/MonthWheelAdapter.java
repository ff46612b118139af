package com.norleria.myfertility;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.a.c;

/**
 * A month wheel that draws the entry at selectedIndex in opaque black and every label in sans
 * serif.
 */
class MonthWheelAdapter extends c
{

    int currentIndex;
    final FertilityHistoryFragment fragment;
    int selectedIndex;
    int selectedColor;

    public MonthWheelAdapter(FertilityHistoryFragment fertilityhistoryfragment, Context context, String as[], int i)
    {
        super(context, as);
        fragment = fertilityhistoryfragment;
        selectedIndex = i;
        selectedColor = 0xff000000;
        a(context.getResources().getDimensionPixelSize(R.dimen.wheel_text_size));
    }

    @Override
    public View a(int i, View view, ViewGroup viewgroup)
    {
        // The wheel asks for the item view before styling its text, so the index is recorded here
        // for the colour check below.
        currentIndex = i;
        return super.a(i, view, viewgroup);
    }

    @Override
    protected void a(TextView textview)
    {
        super.a(textview);
        // selectedIndex is fixed when the adapter is made. To move the highlight, build a new
        // adapter, as the picker reset does.
        if(currentIndex == selectedIndex)
            textview.setTextColor(selectedColor);
        textview.setTypeface(Typeface.SANS_SERIF);
    }
}
