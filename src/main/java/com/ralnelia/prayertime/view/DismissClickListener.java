/*
 * Click handler that closes the settings screen's dialog without saving anything.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final PrayerSettings settings;

	DismissClickListener(PrayerSettings prayerSettings) {
		this.settings = prayerSettings;
	}

	public void onClick(View v) {
		settings.dialog.dismiss();
	}
}
