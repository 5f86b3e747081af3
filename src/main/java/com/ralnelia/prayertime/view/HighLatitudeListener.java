/*
 * Confirm handler for the high-latitude adjustment dialog. It stores the selected index on the
 * screen and in the saved settings, shows its label and dismisses the dialog.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class HighLatitudeListener implements View.OnClickListener {
	final PrayerSettings settings;

	HighLatitudeListener(PrayerSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		settings.highLatitudeMethod = this.settings.dialog.getSelectedIndex();
		settings.settings.setHiLatiAdjustMethod(settings.highLatitudeMethod);
		settings.highLatitudeText.setText(settings.getOptionLabel("high_latitude", settings.highLatitudeMethod));
		settings.dialog.dismiss();
	}
}
