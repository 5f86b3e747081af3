/*
 * Turns the quick-search bar position into an ayah, where progress 0 is ayah 1. It shows the
 * clamped number and that verse's Arabic text. fromUser is ignored, so progress set in code also
 * updates the views.
 */
package com.ralnelia.prayertime.view;

import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnelia.quran.db.model.ArabicVerse;

class VerseSeekListener implements SeekBar.OnSeekBarChangeListener {
	final PopupDialog popup;
	private final TextView valueLabel;
	private final QuranTextView ayahText;

	VerseSeekListener(PopupDialog popup, TextView valueLabel,
			QuranTextView ayahText) {
		this.popup = popup;
		this.valueLabel = valueLabel;
		this.ayahText = ayahText;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Any error, such as a missing verse, is silently ignored.
		try {
			popup.setCurrentAyah(progress + 1);
			this.valueLabel.setText(popup.currentAyah + "");
			this.ayahText
					.setText(((ArabicVerse) popup.ayahs.get(progress)).text);
		} catch (Exception e) {
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
