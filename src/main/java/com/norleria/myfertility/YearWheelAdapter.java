/*
 * Year wheel adapter over a numeric range that draws the year at selectedIndex in black and every
 * year in a sans-serif face.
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
 * Adapter per visualizzare gli anni, evidenzia quello selezionato
 */
class YearWheelAdapter extends NumericWheelAdapter {
	final WelcomeWizardActivity activity;
	int selectedIndex;
	int currentPosition;
	int selectedColor;

	public YearWheelAdapter(WelcomeWizardActivity activity, Context context, int minValue, int maxValue, int selectedIndex) {
		super(context, minValue, maxValue);
		this.activity = activity;
		this.selectedIndex = selectedIndex;
		selectedColor = Color.BLACK;

		int textSize = context.getResources().getDimensionPixelSize(R.dimen.wheel_text_size);
		setTextSize(textSize);	
	}
	
	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Index 0 stands for minValue; the index is kept here because configureTextView receives
		// none.
		currentPosition = index;
		return super.getItem(index, cachedView, parent);
	}

	@Override
	protected void configureTextView(TextView view) {

		super.configureTextView(view);

		// WelcomeDataFragment passes 10 with a range starting ten years back, so the current year
		// is the highlighted one.
		if (currentPosition == selectedIndex) {
			view.setTextColor(selectedColor);
		}

		view.setTypeface(Typeface.SANS_SERIF);
	}
	
	
}
