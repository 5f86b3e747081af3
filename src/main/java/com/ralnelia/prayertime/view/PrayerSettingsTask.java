package com.ralnelia.prayertime.view;

class PrayerSettingsTask implements Runnable {
	final PrayerSettings settings;

	PrayerSettingsTask(PrayerSettings prayerSettings) {
		this.settings = prayerSettings;
	}

	/**
	 * Opens the dialog for the last tapped menu row (1–6); other values open nothing. selectedKey
	 * is always reset afterwards.
	 */
	public void run() {
		if (settings.lastTapMenu == 1) {
			settings.showPrayerCalcDialog();
		}

		if (settings.lastTapMenu == 2) {
			settings.showAsrCalcDialog();
		}

		if (settings.lastTapMenu == 3) {
			settings.showHighLatitudeDialog();
		}

		if (settings.lastTapMenu == 4) {
			settings.showAdhanNotificationDialog();
		}

		if (settings.lastTapMenu == 5) {
			settings.showReminderDialog();
		}

		if (settings.lastTapMenu == 6) {
			settings.showQuranFontSizeDialog();
		}

		settings.selectedKey = -1;
	}
}
