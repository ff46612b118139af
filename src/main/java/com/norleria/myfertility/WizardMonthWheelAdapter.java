/*
 * Month wheel adapter that draws the month at selectedIndex in black and every month in a
 * sans-serif face.
 */
package com.norleria.myfertility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Adapter per visualizzare i mesi, inserisce l'evidenziatore di colore
 */
class WizardMonthWheelAdapter extends ArrayWheelAdapter {
	final WelcomeWizardActivity activity;
	int selectedIndex;
	int currentPosition;
	int selectedColor;

	public WizardMonthWheelAdapter(WelcomeWizardActivity activity, Context context, String[] items, int selectedIndex) {
		super(context, items);
		this.activity = activity;
		this.selectedIndex = selectedIndex;
		selectedColor = Color.BLACK;

		int textSize = context.getResources().getDimensionPixelSize(R.dimen.wheel_text_size);
		setTextSize(textSize);	
	}
	
	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// configureTextView gets no index, so the index of the item being built is kept here for
		// it to read.
		currentPosition = index;
		return super.getItem(index, cachedView, parent);
	}

	@Override
	protected void configureTextView(TextView view) {

		super.configureTextView(view);

		// Only the item matching selectedIndex gets selectedColor; WelcomeDataFragment sets that
		// index to the current month. Other items keep the superclass colour.
		if (currentPosition == selectedIndex) {
			view.setTextColor(selectedColor);
		}

		view.setTypeface(Typeface.SANS_SERIF);
	}

}
