package com.ralnelia.prayertime.view;

import android.location.Criteria;
import android.location.LocationManager;

import java.util.Timer;

/**
 * Runs off the UI thread and reports back only through handler messages 1 and 3.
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
			this.activity.handler.sendEmptyMessage(3);
		}
		else
		{
			GpsTimeoutTask task = new GpsTimeoutTask(this.activity);
			this.activity.retryTimer = new Timer();
			// GPS timeout of 20000 ms, twice the 10 s network timeout started by message 0.
			this.activity.retryTimer.schedule(task, 20000);
			this.activity.handler.sendEmptyMessage(1);
		}
	}
}
