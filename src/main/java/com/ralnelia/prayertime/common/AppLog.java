/*
 * Static helpers and constants shared by the screens. log() writes under one tag only while DEBUG
 * is on. The tab and extra constants name values passed between screens in intents, and the two
 * display queries read the orientation and rotation through a Context.
 */
package com.ralnelia.prayertime.common;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.WindowManager;

/**
 * Debug logging and the app-wide keys and constants shared by the screens.
 */
public class AppLog {

	/** Debug output and debug-only paths; off in a release. */
	public static final boolean DEBUG = false;

	private static final String TAG = "PrayerTime";

	public static final int DEFAULT_TAB = 0;
	public static final int TAB_QIBLA = 1;
	public static final int TAB_QURAN = 2;

	public static final String EXTRA_TAB = "EXTRA_TAB";
	public static final String EXTRA_MODE = "EXTRA_MODE";
	public static final int MODE_LOCATION_REQUIRED = 1;

	/**
	 * Equal to the platform constant, so a getOrientation(context) == LANDSCAPE check detects
	 * landscape.
	 */
	public static final int LANDSCAPE = Configuration.ORIENTATION_LANDSCAPE;

	/**
	 * With DEBUG a constant false, this never writes anything.
	 */
	public static void log(String message) {
		if (DEBUG)
			Log.d(TAG, message);
	}

	public static int getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	/** One of Surface.ROTATION_0, _90, _180, _270. */
	public static int getScreenRotation(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getRotation();
	}
}
