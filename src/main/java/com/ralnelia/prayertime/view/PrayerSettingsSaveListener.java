/*
 * Save handler for the adhan picker: stores the ringtone URI at the dialog's selected index,
 * updates the label on screen, stops the preview and closes the dialog.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class PrayerSettingsSaveListener implements View.OnClickListener {
	final PrayerSettings settings;

	PrayerSettingsSaveListener(PrayerSettings prayerSettings) {
		this.settings = prayerSettings;
	}

	public void onClick(View v) {
		settings.adhanNotificationIndex = settings.dialog.getSelectedIndex();
		settings.settings
				.setAdhanNotification(settings.ringtoneList.getItemUri(settings.adhanNotificationIndex));
		settings.adhanNotificationText.setText(settings.getOptionLabel(
				"adhan_notification", settings.adhanNotificationIndex));

		settings.stopAdhan();
		// The dialog is dismissed last, so any dismiss listener that reloads from settings already
		// sees the new value.
		settings.dialog.dismiss();
	}
}
