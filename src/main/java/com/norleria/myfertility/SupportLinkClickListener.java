/*
 * On click, opens a WebPageFragment through the main activity, passing a fixed support page
 * address and the settings screen's support label text as the page title.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.View;

class SupportLinkClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	SupportLinkClickListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putString("bundleURl", "http://www.appmaker.example/it/supporto.html");
		args.putString("bundleTitle", owner.supportLabel.getText().toString());
		owner.getMainActivity().openFragmentWithArgs(WebPageFragment.class, args); 
	}
}
