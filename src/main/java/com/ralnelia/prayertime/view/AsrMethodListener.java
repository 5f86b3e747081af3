/*
 * Confirm handler for the Asr method dialog. It stores the selected index on the PrayerSettings
 * screen and in the saved settings, shows the matching label, then dismisses the dialog.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class AsrMethodListener implements View.OnClickListener {
	final PrayerSettings settings;

	AsrMethodListener(PrayerSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		this.settings.asrCalcMethod = this.settings.dialog.getSelectedIndex();
		this.settings.settings.setAsrMethod(this.settings.asrCalcMethod);
		this.settings.asrCalcText.setText(this.settings.getOptionLabel("asr_calc_method", this.settings.asrCalcMethod));
		this.settings.dialog.dismiss();
	}
}
