/*
 * Shows a page whose URL and title come from the "bundleURl" and "bundleTitle" arguments, with the
 * close control visible.
 */
package com.norleria.myfertility;

import android.os.Bundle;

public class WebPageFragment extends WebFragment {
	String url = "";
	String title = "";
	@Override
	public String getTitle() {	
		return title;
	}
	@Override
	public String getUrl() {
		return url;
	}
	
	public void onCreate(android.os.Bundle savedInstanceState) {
		setCloseVisible(true);
		super.onCreate(savedInstanceState);
		// Without arguments, both fields stay empty strings. Bundle.getString returns null for a
		// missing key.
		if(getArguments()!=null) {
			url = getArguments().getString("bundleURl");
			title = getArguments().getString("bundleTitle");
		}
	}
}
