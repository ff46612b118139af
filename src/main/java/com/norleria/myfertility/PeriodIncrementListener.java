/*
 * Lengthens the stored menstruation duration by one day per click while it is under 8, then sets
 * RESULT_FIRST_USER and refreshes settings; at 8 or above, a click is ignored.
 */
package com.norleria.myfertility;

import android.app.Activity;
import android.view.View;

class PeriodIncrementListener implements View.OnClickListener {
	final SettingsFragment owner;
	PeriodIncrementListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		int duration = owner.app.getMenstruationDuration();
        if(duration < 8) {
        	owner.app.setMenstruationDuration(duration + 1);
        	owner.getActivity().setResult(Activity.RESULT_FIRST_USER);
        	owner.refreshSettings();
        }
	}
}
