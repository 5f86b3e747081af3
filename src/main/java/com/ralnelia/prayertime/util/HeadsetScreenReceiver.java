/*
 * Ends adhan playback when the screen turns off, or when a headset that was seen plugged in is
 * removed, by calling the service's requestStop.
 */
package com.ralnelia.prayertime.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeadsetScreenReceiver extends BroadcastReceiver {

	final AdhanPlayService service;

	HeadsetScreenReceiver(AdhanPlayService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_HEADSET_PLUG.equalsIgnoreCase(action)) {
			// The state extra is above zero when a headset is connected; an unplug with no earlier
			// plug event is only recorded.
			if (intent.getIntExtra("state", 0) > 0) {
				AdhanPlayService.headsetPlugged = true;
			} else {
				if (AdhanPlayService.headsetPlugged) {
					service.requestStop();
				}

				AdhanPlayService.headsetPlugged = false;
			}
		} else if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(action)) {
			service.requestStop();
		}

	}
}
