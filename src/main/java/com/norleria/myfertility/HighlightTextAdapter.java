/*
 * String-array wheel adapter with the same highlighting as HighlightNumericAdapter: the item at
 * selectedPosition takes textColor, all items use sans-serif, and the text size comes from
 * wheel_text_size. getItem stores the position being built because configureTextView receives only
 * the view.
 */
package com.norleria.myfertility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

class HighlightTextAdapter extends ArrayWheelAdapter {
    final ExamDetailFragment owner;
    int currentPosition;
    int selectedPosition;
    int textColor;

    public HighlightTextAdapter(ExamDetailFragment owner, Context context, String[] items, int selectedPosition) {
        super(context, items);
        this.owner = owner;
        this.selectedPosition = selectedPosition;
        // Defaults to black; positions other than the selected one keep the superclass color.
        textColor = Color.BLACK;
        int textSizePx = context.getResources().getDimensionPixelSize(R.dimen.wheel_text_size);
        setTextSize(textSizePx);
    }

    @Override
    public View getItem(int position, View convertView, ViewGroup parent) {
        // Assigned before delegating so that configureTextView sees this row's position.
        currentPosition = position;
        return super.getItem(position, convertView, parent);
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        // Relies on the superclass calling configureTextView during getItem, after
        // currentPosition was set.
        if (currentPosition == selectedPosition) {
            view.setTextColor(textColor);
        }
        view.setTypeface(Typeface.SANS_SERIF);
    }
}
