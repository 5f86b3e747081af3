/*
 * Receives location callbacks for the SetLocation screen. A null fix aborts the current fix
 * attempt. A real fix is handed to SetLocation.handleLocation on a new LocationUpdateThread.
 * Provider status changes are only logged, and provider enable and disable events are ignored.
 */
package com.ralnelia.prayertime.view;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.ralnelia.prayertime.common.AppLog;

public class GpsLocationListener implements LocationListener {
	final SetLocation setLocation;

	public GpsLocationListener(SetLocation setLocation) {
		this.setLocation = setLocation;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) {
			setLocation.abortFix();
			return;
		}

		// Each fix gets its own thread, so handleLocation does not run on the thread that delivers
		// location callbacks.
		new LocationUpdateThread(setLocation, location).start();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		switch (status) {
		case LocationProvider.AVAILABLE:
			AppLog.log("GPSLocationListener : AVAILABLE");
			break;

		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			AppLog.log("GPSLocationListener : TEMPORARILY_UNAVAILABLE");
			break;

		case LocationProvider.OUT_OF_SERVICE:
			AppLog.log("GPSLocationListener : OUT_OF_SERVICE");
			break;
		}
	}
}
