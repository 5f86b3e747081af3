package com.ralnelia.prayertime.view;

import android.view.View;

/**
 * Closes the settings dialog; the high-latitude method stays as it was.
 */
class HighLatitudeDismissListener implements View.OnClickListener {
	final PrayerSettings settings;

	HighLatitudeDismissListener(PrayerSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		this.settings.dialog.dismiss();
	}
}
