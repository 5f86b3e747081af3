/*
 * Text watcher for a PopupDialog field that clamps the typed number after each edit; the other two
 * callbacks do nothing.
 */
package com.ralnelia.prayertime.view;

import android.text.Editable;
import android.text.TextWatcher;

class SurahTextWatcher implements TextWatcher {
	final PopupDialog popup;

	SurahTextWatcher(PopupDialog popup) {
		this.popup = popup;
	}

	/**
	 * Keeps the typed surah within 1 to 114. Replacing s re-runs this watcher, and the second
	 * pass finds the value in range.
	 */
	public void afterTextChanged(Editable s) {
		// Empty text is left alone, so the field can be cleared.
		if (s.length() > 0) {
			// For example, 200 becomes 114 and 0 becomes 1; the second check reads the text again,
			// after any replacement.
			if (Integer.parseInt(s.toString()) > 114)
				s.replace(0, s.length(), "114");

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
