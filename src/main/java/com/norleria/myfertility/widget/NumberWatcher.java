/*
 * Passes the full text to the owner's setResult once each edit is done; the before and during
 * callbacks are left empty, so an emptied field still reaches setResult.
 */
package com.norleria.myfertility.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Evaluates the consecutive ranges widget's input as it is typed.
 */
class NumberWatcher implements TextWatcher {

	final NumberExamView owner;

	NumberWatcher(final NumberExamView owner) {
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
