package com.norleria.myfertility;

import android.view.View;

/**
 * Clic sul bottone "avanti" per passare alla pagina successiva del wizard
 */
class WelcomeNextClickListener implements View.OnClickListener {
	final WelcomeDataFragment owner;

	WelcomeNextClickListener(WelcomeDataFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The second argument requests an animated page change.
		owner.activity.pager.setCurrentItem(2, true);
	}

}
