/*
 * Moves the shared selectedDate back in place: by one day when expanded, by one month while the
 * calendar grid is visible, and otherwise by getDurataCicloPrecedente days. Each branch then calls
 * refreshAll.
 */
package com.norleria.myfertility;

import android.view.View;

import java.util.Calendar;

class PreviousCycleClickListener implements View.OnClickListener {
	final MainActivity owner;
	PreviousCycleClickListener(MainActivity owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		if(owner.expanded) {
			owner.selectedDate.add(Calendar.DATE, -1);
			owner.refreshAll();
		}
		else if(owner.calendarContainer.getVisibility() == View.VISIBLE) {
			owner.selectedDate.add(Calendar.MONTH, -1);
			owner.refreshAll();
		}
		else {
			owner.selectedDate.add(Calendar.DATE, -owner.rotaryCalendar.getDurataCicloPrecedente());
			owner.refreshAll();
		}
	}
}
