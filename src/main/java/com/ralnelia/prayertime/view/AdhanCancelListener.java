/*
 * Click handler bound to one PrayerSettings; on a click it uses that object's saved adhan,
 * ringtone list, player and dialog.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class AdhanCancelListener implements View.OnClickListener {
	final PrayerSettings settings;

	AdhanCancelListener(PrayerSettings prayerSettings) {
		this.settings = prayerSettings;
	}

	/**
	 * Reverts the index to the saved adhan, dropping the unsaved pick, then stops playback and
	 * closes.
	 */
	public void onClick(View v) {
		// indexOfUri maps the stored adhan URI back to a position in ringtoneList.
		settings.adhanNotificationIndex = settings.ringtoneList
				.indexOfUri(settings.settings.getAdhanNotification());
		settings.stopAdhan();
		settings.dialog.dismiss();
	}
}
