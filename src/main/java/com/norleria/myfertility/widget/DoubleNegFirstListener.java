/*
 * Click handler for the first negative button: it marks the first result negative, keeps the
 * second as it is and ignores clicks on an already selected button.
 */
package com.norleria.myfertility.widget;

import android.view.View;

class DoubleNegFirstListener implements View.OnClickListener {

	final DoublePosNegWidget owner;

	DoubleNegFirstListener(final DoublePosNegWidget owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		if (!v.isSelected()) {
			owner.applySelection(false, owner.posButton2.isSelected());
		}
	}
	
}
