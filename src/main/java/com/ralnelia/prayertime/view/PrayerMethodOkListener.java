package com.ralnelia.prayertime.view;

import android.view.View;

class PrayerMethodOkListener implements View.OnClickListener {
	final PrayerSettings settings;

	PrayerMethodOkListener(PrayerSettings prayerSettings) {
		this.settings = prayerSettings;
	}

	/**
	 * Reverts the index to the saved adhan, dropping the unsaved pick, then stops playback and
	 * closes.
	 */
	public void onClick(View v) {
		settings.adhanNotificationIndex = settings.prayerTimes
				.indexOfUri(settings.settings.getAdhanNotification());
		settings.stopAdhan();
		settings.dialog.dismiss();
	}
}
