/*
 * On click, opens a WebPageFragment through the main activity, passing a fixed website address and
 * the settings screen's website label text as the page title.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.View;

class WebsiteLinkClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	WebsiteLinkClickListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putString("bundleURl", "http://www.appmaker.example");
		args.putString("bundleTitle", owner.websiteLabel.getText().toString());
		owner.getMainActivity().openFragmentWithArgs(WebPageFragment.class, args);
	}
}
