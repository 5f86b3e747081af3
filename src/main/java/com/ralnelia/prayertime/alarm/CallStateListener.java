/*
 * Stops the adhan service while a call rings or is active and restarts it when the line goes idle,
 * using the activity's closed flag to remember the interruption.
 */
package com.ralnelia.prayertime.alarm;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ralnelia.prayertime.util.AdhanPlayService;

class CallStateListener extends PhoneStateListener {

	final QuranAlarmActivity activity;

	CallStateListener(QuranAlarmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		// Restarts only after an interruption recorded here and only when the activity has an
		// alarm action. Clearing the flag makes later idle events do nothing.
		case TelephonyManager.CALL_STATE_IDLE:
			if (activity.closed) {
				String action = activity.getAlarmAction();
				if (action != null) {
					Intent startIntent = new Intent(action);

					AdhanPlayService.runningComponent = this.activity.startService(startIntent);
					
					activity.closed = false;
				}
			}
			break;
		// Both ringing and an active call stop playback through the service's STOP action.
		case TelephonyManager.CALL_STATE_OFFHOOK:
		case TelephonyManager.CALL_STATE_RINGING:
			Intent stopIntent = new Intent("com.ralnelia.prayertime.action.STOP");

			AdhanPlayService.runningComponent = this.activity.startService(stopIntent);
			
			activity.closed = true;
			break;
		}
	}
}
