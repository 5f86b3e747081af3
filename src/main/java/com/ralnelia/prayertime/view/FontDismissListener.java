package com.ralnelia.prayertime.view;

import android.view.View;

/**
 * Closes the settings dialog; the stored font size is left unchanged.
 */
class FontDismissListener implements View.OnClickListener {
	final PrayerSettings settings;

	FontDismissListener(PrayerSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		this.settings.dialog.dismiss();
	}
}
