/*
 * When the surah field gains focus, sets the dialog window to keep the soft keyboard visible.
 * Losing focus changes nothing.
 */
package com.ralnelia.prayertime.view;

import android.view.View;
import android.view.WindowManager;

class SoftInputFocusListener implements View.OnFocusChangeListener {
	final PopupDialog popup;

	SoftInputFocusListener(PopupDialog popup) {
		this.popup = popup;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			popup.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
