package com.norleria.myfertility;

import android.view.View;

/**
 * Gestione del clic sul bottone di incremento
 */
class IncreaseDaysClickListener implements View.OnClickListener {
	final WelcomeDurataFragment owner;

	IncreaseDaysClickListener(WelcomeDurataFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The increase is limited by the upper bound in increaseDays.
		owner.increaseDays();
	}

}
