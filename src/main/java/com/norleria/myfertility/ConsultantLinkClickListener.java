/*
 * On click, opens a WebPageFragment through the main activity, passing a fixed consultant web
 * address and the settings screen's consultant label text as the page title.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.View;

class ConsultantLinkClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	ConsultantLinkClickListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putString("bundleURl", "http://www.consultant.example");
		args.putString("bundleTitle", owner.consultantLabel.getText().toString());
		owner.getMainActivity().openFragmentWithArgs(WebPageFragment.class, args);
	}
}
