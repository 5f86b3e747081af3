/*
 * Handles location callbacks for the qibla screen but acts only on provider status. OUT_OF_SERVICE
 * posts gpsStoppedMessage. AVAILABLE looks up a cached fix and posts locationFoundMessage or
 * noLocationMessage. Individual fixes and enable or disable events are ignored, and fragment must
 * be assigned before registration because each handled status reads it.
 */
package com.ralnelia.prayertime.view;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

public class QiblaLocationListener implements LocationListener {
	QiblaFragment fragment;
	
	@Override
	public void onLocationChanged(Location location) {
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
		case LocationProvider.OUT_OF_SERVICE:
			fragment.handler.sendEmptyMessage(QiblaFragment.gpsStoppedMessage);
			break;

		// Prefers the last GPS fix, then the network one.
		case LocationProvider.AVAILABLE:
			// lastLocation is set before the message is posted, so QiblaHandler reads this fix
			// when it handles locationFoundMessage.
			fragment.lastLocation = fragment.locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			if (fragment.lastLocation == null) {
				fragment.lastLocation = fragment.findLastKnownLocation();
			}

			if (fragment.lastLocation != null) {
				fragment.handler.sendEmptyMessage(QiblaFragment.locationFoundMessage);
			} else {
				fragment.handler.sendEmptyMessage(QiblaFragment.noLocationMessage);
			}
			break;
		}
	}
}
