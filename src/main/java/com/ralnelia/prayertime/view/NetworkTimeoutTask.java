/*
 * Calls SetLocation.abortFix on the Timer's own thread when its Timer fires.
 */
package com.ralnelia.prayertime.view;

import java.util.TimerTask;

class NetworkTimeoutTask extends TimerTask {
	final SetLocation setLocation;

	NetworkTimeoutTask(SetLocation setLocation) {
		this.setLocation = setLocation;
	}

	@Override
	public void run() {
		setLocation.abortFix();
	}
}
