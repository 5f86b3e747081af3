/*
 * Broadcast receiver that starts a STOP service intent when the system reports the home key closed
 * its dialogs.
 */
package com.ralnelia.prayertime.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the adhan when the home key closes the system dialogs.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& "homekey".equals(intent.getStringExtra("reason"))) {
			// The intent carries only an action, so the system resolves which service receives it.
			Intent stop = new Intent("com.ralnelia.prayertime.action.STOP");
			// startService returns the started component, or null if none matched, and that value
			// is stored in AdhanPlayService.runningComponent.
			AdhanPlayService.runningComponent = context.startService(stop);
		}
	}
}
