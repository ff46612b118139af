package com.norleria.myfertility;

import android.view.View;

/**
 * Gestione del clic sul bottone di diminuzione 
 */
class DecreaseDaysClickListener implements View.OnClickListener {
	final WelcomeDurataFragment owner;

	DecreaseDaysClickListener(WelcomeDurataFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The decrease is limited by the lower bound in decreaseDays.
		owner.decreaseDays();
	}

}
