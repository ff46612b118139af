package com.norleria.myfertility.popup;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web-view client used by {@link PopupDialog}. It prevents the web-view from loading new URLs and opens them in the
 * default browser instead, dismissing the dialog.
 *
 */
class PopupWebViewClient extends WebViewClient {
    /** The dialog with which this client is associated. */
    final PopupDialog dialog;

    /**
     * Creates a new web-view client connected to the given dialog.
     *
     * @param dialog the dialog with which this client is to be associated.
     */
    PopupWebViewClient(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A link click suppresses the popup version completely instead of counting down, so a
        // popup whose link was followed is not shown again until a new version arrives.
        dialog.dismiss();
        dialog.manager.suppressVersion(dialog.info.getVersion());
        dialog.openUrl(url);
        // Returning true keeps the web-view from loading the URL itself.
        return true;
    }
}
