package com.ralnelia.prayertime.view;

import java.util.TimerTask;

/**
 * When the timer fires, it calls fallBackToNetwork on the Timer's thread.
 */
class GpsTimeoutTask extends TimerTask {
	final SetLocation setLocation;

	GpsTimeoutTask(SetLocation setLocation) {
		this.setLocation = setLocation;
		
	}

	@Override
	public void run() {
		setLocation.fallBackToNetwork();
	}
}
