/*
 * Makes PrayerTimesFragment rebuild its display when it receives message 0; other message codes
 * are ignored.
 */
package com.ralnelia.prayertime.view;

import android.os.Handler;
import android.os.Message;

class PrayerTimesHandler extends Handler {

	final PrayerTimesFragment fragment;

	PrayerTimesHandler(PrayerTimesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.updateDisplay();
			break;
		}
	}
}
