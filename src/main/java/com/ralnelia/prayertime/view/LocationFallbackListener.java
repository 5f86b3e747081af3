/*
 * Is the second listener that LocationHandler passes to the can't-find-location prompt: it closes
 * the prompt and finishes SetLocation.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.util.PrayerSettings;

class LocationFallbackListener implements View.OnClickListener {
	final LocationHandler handler;
	LocationFallbackListener(LocationHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		this.handler.activity.confirmDialog.dismiss();
		// Only when AppLog.DEBUG is set, it stores a fixed test location and clears first launch,
		// so the app can go on without a real fix.
		if (AppLog.DEBUG) {
			PrayerSettings.getInstance(this.handler.activity.context).setLocation(
					"100 Example Street, Sample City", 37.4856367, 126.879367,
					9.0);
			PrayerSettings.getInstance(this.handler.activity.context).setFirstLaunch(false);
		}
		this.handler.activity.finish();
	}
}
