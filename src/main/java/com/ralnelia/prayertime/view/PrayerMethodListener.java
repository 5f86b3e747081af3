/*
 * Confirm handler for the prayer calculation dialog. It stores the selected index on the screen
 * and saves it as the Fajr and Isha method, then shows its label and dismisses the dialog.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class PrayerMethodListener implements View.OnClickListener {
	final PrayerSettings settings;

	PrayerMethodListener(PrayerSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		this.settings.prayerCalcMethod = this.settings.dialog.getSelectedIndex();
		this.settings.settings.setFajrIshaMethod(this.settings.prayerCalcMethod);
		this.settings.prayerCalcText.setText(this.settings.getOptionLabel("prayer_calc_method",
				this.settings.prayerCalcMethod));
		this.settings.dialog.dismiss();
	}
}
