package com.ralnelia.prayertime.view;

import android.view.View;

/**
 * Closes the shared settings dialog without saving the current selection.
 */
class ReminderDismissListener implements View.OnClickListener {
	final PrayerSettings settings;

	ReminderDismissListener(PrayerSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		this.settings.dialog.dismiss();
	}
}
