/*
 * Click handler that ends the welcome wizard by calling finishWizard on the activity of the given
 * WelcomeDurataFragment.
 */
package com.norleria.myfertility;

import android.view.View;

class WizardNavigateListener implements View.OnClickListener {
	final WelcomeDurataFragment navigator;
	
	WizardNavigateListener(WelcomeDurataFragment navigator) {
		this.navigator = navigator;
	}
	
	@Override
	public void onClick(View v) {
		navigator.activity.finishWizard();
	}
	
}
