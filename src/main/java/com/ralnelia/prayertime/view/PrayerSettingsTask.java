package com.ralnelia.prayertime.view;

class PrayerSettingsTask implements Runnable {
	final PrayerSettings settings;

	PrayerSettingsTask(PrayerSettings prayerSettings) {
		this.settings = prayerSettings;
	}

	/**
	 * Opens the dialog for the last tapped menu row; TAP_NONE and unknown values open nothing. selectedKey
	 * is always reset afterwards.
	 */
	public void run() {
		if (settings.lastTapMenu == PrayerSettings.TAP_PRAYER_CALC) {
			settings.showPrayerCalcDialog();
		}

		if (settings.lastTapMenu == PrayerSettings.TAP_ASR) {
			settings.showAsrCalcDialog();
		}

		if (settings.lastTapMenu == PrayerSettings.TAP_HIGH_LATITUDE) {
			settings.showHighLatitudeDialog();
		}

		if (settings.lastTapMenu == PrayerSettings.TAP_ADHAN) {
			settings.showAdhanNotificationDialog();
		}

		if (settings.lastTapMenu == PrayerSettings.TAP_REMINDER) {
			settings.showReminderDialog();
		}

		if (settings.lastTapMenu == PrayerSettings.TAP_FONT_SIZE) {
			settings.showQuranFontSizeDialog();
		}

		settings.selectedKey = -1;
	}
}
