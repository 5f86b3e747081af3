package com.ralnelia.prayertime.view;

import android.location.Criteria;
import android.location.LocationManager;

import java.util.Timer;

/**
 * Runs off the UI thread and reports back only through MSG_START_UPDATES and MSG_GPS_DISABLED.
 */
class LocationThread extends Thread {
	final SetLocation activity;
	
	LocationThread(SetLocation activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		this.activity.provider = this.activity.locationManager.getBestProvider(new Criteria(), true);
		// With no provider enabled there is none to query, and the GPS check below decides.
		if (this.activity.provider != null && (this.activity.locationManager.isProviderEnabled(this.activity.provider)
				|| this.activity.locationManager.getLastKnownLocation(this.activity.provider) == null)) {
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			this.activity.provider = this.activity.locationManager.getBestProvider(criteria, true);
		}
	
		// Whether GPS is enabled decides the path, whatever provider was chosen above.
		if (!this.activity.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			//there is no GPS module in a platform or it is turned off
			this.activity.handler.sendEmptyMessage(SetLocation.MSG_GPS_DISABLED);
		}
		else
		{
			GpsTimeoutTask task = new GpsTimeoutTask(this.activity);
			this.activity.gpsTimer = new Timer();
			// The GPS timeout is twice the network timeout started by MSG_USE_NETWORK.
			this.activity.gpsTimer.schedule(task, SetLocation.GPS_TIMEOUT_MS);
			this.activity.handler.sendEmptyMessage(SetLocation.MSG_START_UPDATES);
		}
	}
}
