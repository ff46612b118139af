/*
 * Click handler for the positive button: it records a positive answer unless that button is
 * already selected.
 */
package com.norleria.myfertility.widget;

import android.view.View;

class PosNegPosListener implements View.OnClickListener {

	final PosNegWidget owner;

	PosNegPosListener(final PosNegWidget owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		if (!v.isSelected()) {
			owner.setResult(true);
		}
	}
	
}
