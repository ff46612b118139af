/*
 * Click handler for the first positive button: it marks the first result positive, keeps the
 * second as it is and ignores clicks on an already selected button.
 */
package com.norleria.myfertility.widget;

import android.view.View;

class DoublePosFirstListener implements View.OnClickListener {

	final DoublePosNegWidget owner;

	DoublePosFirstListener(final DoublePosNegWidget owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		if (!v.isSelected()) {
			owner.applySelection(true, owner.posButton2.isSelected());
		}
	}
	
}
