package com.ralnelia.prayertime.view;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.ralnelia.prayertime.common.AppLog;

/**
 * Forwards GPS fixes to SetLocation. The other provider callbacks only log or do nothing.
 */
public class GpsLocationListener implements LocationListener {
	final SetLocation setLocation;

	public GpsLocationListener(SetLocation setLocation) {
		this.setLocation = setLocation;
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null fix ends the current attempt through abortFix instead of being handled.
		if (location == null) {
			setLocation.abortFix();
			return;
		}

		// Each fix gets a new thread, so handleLocation never runs on the callback thread.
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
		// Logging only; any other status value is ignored.
		switch (status) {
		case GpsStatus.GPS_EVENT_STARTED:
			AppLog.log("GPSLocationListener : GPS_EVENT_STARTED");
			break;

		case GpsStatus.GPS_EVENT_STOPPED:
			AppLog.log("GPSLocationListener : GPS_EVENT_STOPPED");
			break;

		case GpsStatus.GPS_EVENT_FIRST_FIX:
			AppLog.log("GPSLocationListener : GPS_EVENT_FIRST_FIX");
			break;
		}
	}
}
