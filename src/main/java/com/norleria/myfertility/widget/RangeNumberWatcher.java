/*
 * Sends the owner's complete text to setResult after each change, an empty string included; the
 * before and on-change hooks stay empty, so only finished edits count.
 */
package com.norleria.myfertility.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Evaluates the range widget's input as it is typed.
 */
class RangeNumberWatcher implements TextWatcher {

	final RangeNumberWidget owner;

	RangeNumberWatcher(final RangeNumberWidget owner) {
		this.owner = owner;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		owner.setResult(s.toString());
	}

}
