/*
 * After each edit, copies the full text into the label of the test object the owner returns; the
 * other two callbacks do nothing, so an emptied field stores an empty label.
 */
package com.norleria.myfertility.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stores the typed text as the record's label.
 */
class TextWidgetWatcher implements TextWatcher {

	final TextWidget owner;

	TextWidgetWatcher(final TextWidget owner) {
		this.owner = owner;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		owner.getTest().setLabel(s.toString());
	}

}
