/*
 * Click handler for the second negative button: it marks the second result negative, keeps the
 * first as it is and ignores clicks on an already selected button.
 */
package com.norleria.myfertility.widget;

import android.view.View;

class DoubleNegSecondListener implements View.OnClickListener {

	final DoublePosNegWidget owner;

	DoubleNegSecondListener(final DoublePosNegWidget owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		if (!v.isSelected()) {
			owner.applySelection(owner.posButton1.isSelected(), false);
		}
	}
	
}
