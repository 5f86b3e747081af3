/*
 * Stops adhan playback through the service's requestStop when a call starts ringing or is taken
 * off-hook; idle and other states do nothing.
 */
package com.ralnelia.prayertime.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {

	final AdhanPlayService service;

	CallStateListener(AdhanPlayService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			service.requestStop();
		case TelephonyManager.CALL_STATE_IDLE:
		default:
		}
	}
}
