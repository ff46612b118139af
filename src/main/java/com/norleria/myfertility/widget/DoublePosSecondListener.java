/*
 * Click handler for the second positive button: it marks the second result positive, keeps the
 * first as it is and ignores clicks on an already selected button.
 */
package com.norleria.myfertility.widget;

import android.view.View;

class DoublePosSecondListener implements View.OnClickListener {

	final DoublePosNegWidget owner;

	DoublePosSecondListener(final DoublePosNegWidget owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		if (!v.isSelected()) {
			owner.applySelection(owner.posButton1.isSelected(), true);
		}
	}
	
}
