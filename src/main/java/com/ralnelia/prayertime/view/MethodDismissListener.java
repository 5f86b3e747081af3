package com.ralnelia.prayertime.view;

import android.view.View;

/**
 * Closes the settings dialog without changing the calculation method.
 */
class MethodDismissListener implements View.OnClickListener {
	final PrayerSettings settings;

	MethodDismissListener(PrayerSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		this.settings.dialog.dismiss();
	}
}
