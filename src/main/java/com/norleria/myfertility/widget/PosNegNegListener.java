/*
 * Click handler for the negative button: it records a negative answer unless that button is
 * already selected.
 */
package com.norleria.myfertility.widget;

import android.view.View;

class PosNegNegListener implements View.OnClickListener {

	final PosNegWidget owner;

	PosNegNegListener(final PosNegWidget owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		if (!v.isSelected()) {
			owner.setResult(false);
		}
	}
	
}
