/*
 * Confirm handler for the Quran font size dialog. It saves the selected index to the screen's
 * field and the settings, updates the shown label and dismisses the dialog.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class FontSizeListener implements View.OnClickListener {
	final PrayerSettings settings;

	FontSizeListener(PrayerSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		settings.quranFontSize = this.settings.dialog.getSelectedIndex();
		settings.settings.setQuranFontSize(settings.quranFontSize);
		settings.quranFontSizeText.setText(settings.getOptionLabel("quran_font_size", settings.quranFontSize));
		settings.dialog.dismiss();
	}
}
