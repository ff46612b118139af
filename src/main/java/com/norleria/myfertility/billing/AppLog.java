/*
 * Writes the app's log messages under one tag: at info level, optionally prefixed with the
 * context's class name, or at debug level.
 */
package com.norleria.myfertility.billing;

import android.content.Context;
import android.util.Log;

/**
 * Debug log of the app.
 */
public class AppLog {

	private static final String TAG = "MyFertility";

	public static void log(String message) {
		Log.i(TAG, message);
	}

	public static void log(Context context, String message) {
		Log.i(TAG, context.getClass().getSimpleName() + ": " + message);
	}

	public static void debug(String message) {
		Log.d(TAG, message);
	}
}
