/*
 * Shows the localized credits page from the app assets in the shared web screen, with the close
 * control visible and no navigation bar.
 */
package com.norleria.myfertility;

import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

public class CreditsFragment extends WebFragment {

	@Override
	public String getTitle() {
		return getResources().getString(R.string.settings_crediti);
	}
	
	@Override
	public String getUrl() {
		Resources res = getResources();
		// The lang string picks the asset folder, so each language loads its own crediti.html.
		return "file:///android_asset/"+res.getString(R.string.lang)+"/crediti.html";
	}
	
	@Override
	protected boolean handleUrl(WebView view, String url) {
		// This action link is opened outside through the main activity; every other URL goes to
		// the default handling.
		if(url.equals("action:dlsolutions")) {
			getMainActivity().openUrl("http://www.developer.example");
			return true;
			
		} else {
			return super.handleUrl(view, url);
		}
	}

	
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavBarVisible(false);
		setCloseVisible(true);
	}
}
