package com.norleria.myfertility;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: opens a CommonFragment in SecondaryActivity, whose result comes back
 * to onActivityResult, shows dialogs and opens addresses outside the app.
 */
public class AppActivity extends FragmentActivity {

	/**
	 * Opens the fragment with no arguments, so the intent carries a null bundle.
	 */
	public void openFragment(Class fragmentClass) {
		openFragmentWithArgs(fragmentClass, null);
	}

	public void openFragmentWithArgs(Class fragmentClass, Bundle args) {
		Intent intent = new Intent(this, SecondaryActivity.class);
		intent.putExtra("intentClass", fragmentClass);
		intent.putExtra("intentBundle", args);
		// Every fragment opens with request code 0, so onActivityResult cannot tell which fragment
		// returned.
		startActivityForResult(intent, 0);
	}

	public void showDialog(DialogFragment dialog) {
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	public void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
