/*
 * Passes one location fix to SetLocation.handleLocation, so that this work runs off the thread
 * that created the fix.
 */
package com.ralnelia.prayertime.view;

import android.location.Location;

class LocationUpdateThread extends Thread {
	final SetLocation setLocation;

	Location location;

	public LocationUpdateThread(SetLocation setLocation, Location location) {
		this.setLocation = setLocation;
		this.location = location;
	}

	public void run() {
		setLocation.handleLocation(location);
	}
}
