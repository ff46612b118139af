/*
 * Sends each URL the WebView is about to load to the owner's handleUrl, whose true result stops
 * the WebView loading it itself.
 */
package com.norleria.myfertility;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client della pagina: gestisce la WebView
 */
class WebPageClient extends WebViewClient {
	final WebFragment owner;

	WebPageClient(WebFragment owner) {
		this.owner = owner;
	}

	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return owner.handleUrl(view, url);
	}
}
