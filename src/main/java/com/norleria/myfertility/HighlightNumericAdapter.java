/*
 * Numeric wheel adapter that draws one chosen position in the stored text color, sets every item
 * in sans-serif, and takes its size from the wheel_text_size dimension. getItem records the
 * position being built so that configureTextView, which receives only the view, can tell when it
 * is styling the chosen one.
 */
package com.norleria.myfertility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class HighlightNumericAdapter extends kankan.wheel.widget.adapters.NumericWheelAdapter {
    final ExamDetailFragment owner;
    int currentPosition;
    int selectedPosition;
    int textColor;

    public HighlightNumericAdapter(ExamDetailFragment owner, Context context, int minValue, int maxValue, int selectedPosition) {
        super(context, minValue, maxValue);
        this.owner = owner;
        this.selectedPosition = selectedPosition;
        textColor = Color.BLACK;
        int textSizePx = context.getResources().getDimensionPixelSize(R.dimen.wheel_text_size);
        setTextSize(textSizePx);
    }

    @Override
    public View getItem(int position, View convertView, ViewGroup parent) {
        // The position is kept for configureTextView, which gets no position argument.
        currentPosition = position;
        return super.getItem(position, convertView, parent);
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        // Other positions keep whatever color the superclass applied.
        if (currentPosition == selectedPosition) {
            view.setTextColor(textColor);
        }
        view.setTypeface(Typeface.SANS_SERIF);
    }
}
