/*
 * Shortens the stored menstruation duration by one day per click while it exceeds 1, then sets
 * RESULT_FIRST_USER and refreshes settings; at 1 or below, a click is ignored.
 */
package com.norleria.myfertility;

import android.app.Activity;
import android.view.View;

class PeriodDecrementListener implements View.OnClickListener {
	final SettingsFragment owner;
	PeriodDecrementListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		int duration = owner.app.getMenstruationDuration();
        if(duration > 1) {
        	owner.app.setMenstruationDuration(duration - 1);
        	owner.getActivity().setResult(Activity.RESULT_FIRST_USER);
        	owner.refreshSettings();
        }
	}
}
