/*
 * When the adhan picker closes, stops the preview player and resets the selected index from the
 * saved setting, so an unsaved pick is dropped. It then restarts the adhan play service when
 * adhanPlaying is set, or otherwise stops the adhan.
 */
package com.ralnelia.prayertime.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralnelia.prayertime.util.AdhanPlayService;

class PrayerSettingsDismissListener implements DialogInterface.OnDismissListener {
	final PrayerSettings settings;

	PrayerSettingsDismissListener(PrayerSettings prayerSettings) {
		this.settings = prayerSettings;
	}

	public void onDismiss(DialogInterface dialog) {
		settings.adhanPlayer.stop();
		settings.adhanNotificationIndex = settings.ringtoneList.indexOfUri(settings.settings
				.getAdhanNotification());

		if (settings.adhanPlaying) {
			Intent intent = new Intent("com.ralnelia.prayertime.action.PLAY");
			AdhanPlayService.runningComponent = settings.context
					.startService(intent);
		} else {
			settings.stopAdhan();
		}
	}
}
