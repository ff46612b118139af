package com.norleria.myfertility.widget;

import android.widget.TextView;

/**
 * Helpers shared by the exam widgets.
 */
class WidgetUtils {

	/**
	 * Applies a Typeface style (BOLD, ITALIC, BOLD_ITALIC) to the view's current typeface.
	 */
	static void applyStyle(TextView view, int style) {
		// Keeps the view's current font family and changes only its style.
		view.setTypeface(view.getTypeface(), style);
	}

}
