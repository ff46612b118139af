package com.norleria.myfertility;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the maker's other apps in an in-app WebPageFragment, titled with the other apps label's
 * text.
 */
class OtherAppsClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	OtherAppsClickListener(SettingsFragment owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		// Keys are matched exactly as spelled, "bundleURl" included; a reader using any other
		// spelling gets no value.
		args.putString("bundleURl", "http://www.appmaker.example/apps.html");
		args.putString("bundleTitle", owner.otherAppsLabel.getText().toString());
		owner.getMainActivity().openFragmentWithArgs(WebPageFragment.class, args);
	}
}
