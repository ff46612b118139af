package com.norleria.myfertility.popup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Manages updates of the version and displaying the {@link PopupDialog} to the user.
 *
 * It keeps track of the current version and a counter that limits how often the dialog is shown. See also
 * {@link PopupDialog} for details on how the included web-view behaves.
 *
 */
public class PopupManager {
    /** The current version of the popup content. */
    String version = null;
    /** The remaining count-down. The popup is shown only while it is greater than zero. */
    int countdown = 0;
    /** The URL from which to retrieve the popup content. */
    private URL popupUrl;
    /** The URL from which to retrieve the popup version. */
    URL versionUrl;
    /** The preferences in which to keep version and count-down. */
    private SharedPreferences prefs;

    /**
     * Will create a new manager, which will use the given context to retrieve or store the latest version.
     *
     * @param context the context allowing the manager to retrieve and store the latest version between application starts.
     * @param popupUrl the URL from which to retrieve the popup content.
     * @param versionUrl the URL from which to retrieve the version.
     */
    public PopupManager(Context context, String popupUrl, String versionUrl) {
        // On a malformed URL the exception is only printed and the field stays null, so a bad
        // version URL leaves the fetch task without a URL to open.
        try {
            this.popupUrl = new URL(popupUrl);
            this.versionUrl = new URL(versionUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        prefs = context.getSharedPreferences("popup.dat", Context.MODE_PRIVATE);
        // Restores the state written by savePrefs, so the count-down carries over between
        // application starts.
        loadPrefs();
    }

    /**
     * Loads the version and the remaining count-down from the preferences.
     */
    private void loadPrefs() {
        version = prefs.getString("popup.version", null);
        countdown = prefs.getInt("popup.countdown", 0);
    }

    /**
     * Saves the remaining count-down and the current version to the preferences.
     */
    final void savePrefs() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("popup.version", version);
        editor.putInt("popup.countdown", countdown);
        // commit() writes synchronously and blocks the calling thread until the preferences are on
        // disk.
        editor.commit();
    }

    /**
     * Queries the server if there is a new version of the popup available.
     */
    public void fetchVersion() {
        VersionFetchTask task = new VersionFetchTask(this);
        task.execute();
    }

    /**
     * Shows the popup if one is due, then queries for a new version.
     *
     * @param activity the activity in which to show the popup.
     */
    public void showIfNeeded(Activity activity) {
        PopupInfo info = createPopupInfo();
        if(info != null)
            new PopupDialog(this, activity, info).show();
        // The popup is decided from the stored version before the fetch, so a newly fetched
        // version is shown only on the next call.
        fetchVersion();
    }

    /**
     * Counts down the remaining count-down.
     *
     * @param expectedVersion the version of the popup that was shown.
     */
    void consumeCountdown(String expectedVersion){
        // Only the version currently stored counts down, so closing an old dialog after a newer
        // version has arrived leaves the new count-down untouched; the count-down never goes below
        // zero.
        if(expectedVersion != null && expectedVersion.equals(version) && countdown > 0){
            countdown--;
            savePrefs();
        }
    }

    /**
     * Decides whether a popup should be shown.
     *
     * @return an info object when a popup should be shown, {@code null} otherwise.
     */
    public PopupInfo createPopupInfo() {
        // Both a known version and a positive count-down are required; with a fresh install the
        // version is null and nothing is shown.
        return version != null && countdown > 0 ? new PopupInfo(popupUrl, version) : null;
    }

    /**
     * Called when a link in the web-view is clicked. If the given version is the same as the current version, it
     * sets the count-down to zero.
     *
     * @param clickedVersion the version of the popup in which a link was clicked.
     */
    void suppressVersion(String clickedVersion) {
        if(clickedVersion != null && clickedVersion.equals(version)){
            countdown = 0;
            savePrefs();
        }
    }
}
