/*
 * Keeps the ayah field of the go-to dialog within the surah typed beside it: after each edit the
 * number is clamped to 1 up to that surah's ayah count.
 */
package com.ralnelia.prayertime.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralnelia.quran.db.model.QuranConstants;

class AyahTextWatcher implements TextWatcher {
	final PopupDialog popup;

	AyahTextWatcher(PopupDialog popup) {
		this.popup = popup;
	}

	public void afterTextChanged(Editable s) {
		if (popup.suraInput.getText().length() == 0)
			return;

		int suraNumber = Integer.parseInt(popup.suraInput.getText().toString());

		// clamp the ayah to the range of the entered surah
		if (s.length() > 0) {
			// Example: for a surah of 7 ayahs, typing 9 becomes 7 and typing 0 becomes 1. The
			// replace runs this method again, which then finds the value in range and does
			// nothing.
			if (Integer.parseInt(s.toString()) > QuranConstants
					.getSurah(suraNumber).ayahCount)
				s.replace(0, s.length(), (QuranConstants
						.getSurah(suraNumber).ayahCount + ""));

			if (Integer.parseInt(s.toString()) < 1)
				s.replace(0, s.length(), "1");
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
