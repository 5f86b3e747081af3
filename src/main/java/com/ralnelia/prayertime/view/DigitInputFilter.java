/*
 * Input filter that lets only digits into the go-to dialog's number fields.
 */
package com.ralnelia.prayertime.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class DigitInputFilter implements InputFilter {
	final PopupDialog popup;

	DigitInputFilter(PopupDialog popup) {
		this.popup = popup;
	}

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// The whole inserted text must be digits, so a paste like 12a is dropped entirely.
		// Returning empty text rejects the insert, and null keeps it as typed.
		if (!Pattern.compile("^[0-9]+$").matcher(source).matches()) {
			return "";
		}
		return null;
	}
}
