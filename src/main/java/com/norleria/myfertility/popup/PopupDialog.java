package com.norleria.myfertility.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.norleria.myfertility.R;

/**
 * Displays a web-view containing content retrieved from a URL. It also shows a button to close this dialog.
 * Clicking on a link inside the web-view will open the corresponding URL in a browser and dismiss this dialog.
 * Back-key and close button dismiss the dialog and count down the manager's counter.
 *
 * The content view for this dialog is {@code R.layout.dialog_popup}.
 *
 */
public class PopupDialog extends Dialog {

    /** The parent activity in which this dialog will be shown. Used for opening URLs. */
    private Activity activity;
    /** The manager which created this popup dialog. */
    PopupManager manager;
    /** The info for this popup. */
    PopupInfo info;

    /**
     * Creates a new dialog.
     *
     * @param manager the manager which created this popup dialog.
     * @param activity the parent activity in which this dialog will be shown.
     * @param info the info for this popup.
     */
    public PopupDialog(PopupManager manager, Activity activity, PopupInfo info) {
        super(activity);
        this.manager = manager;
        this.activity = activity;
        this.info = info;
    }

    /**
     * Dismisses this dialog and updates the countdown of the manager.
     */
    final void dismissAndCount(){
        dismiss();
        manager.consumeCountdown(info.getVersion());
    }

    /**
     * Opens the given external URL.
     *
     * @param url the url to open.
     */
    final void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        activity.startActivity(browserIntent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key cancels and dismisses the dialog before the count-down is consumed, so it
        // goes down by one each time the popup is closed without following a link.
        dismissAndCount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Not cancelable, so a touch outside the dialog does not close it; only the close button,
        // the back key and a link click end it, and each of those updates the manager.
        this.setCancelable(false);
        // Must run before setContentView, since window features cannot be requested once content
        // has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.dialog_popup);

        WebView popupView = (WebView) this.findViewById(R.id.popupContent);
        // Loading starts before the client is set; a redirect during this first load may reach the
        // default handling rather than PopupWebViewClient.
        popupView.loadUrl(info.getUrl().toExternalForm());
        popupView.setWebViewClient(new PopupWebViewClient(this));
        View closePopupButton = this.findViewById(R.id.popupButtonClose);
        closePopupButton.setOnClickListener(new PopupCloseListener(this));
    }
}
