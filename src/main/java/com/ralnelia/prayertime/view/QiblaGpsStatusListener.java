package com.ralnelia.prayertime.view;

import android.location.GpsStatus;
import android.location.LocationManager;

/**
 * fragment must be set before registering. Stopped posts 3; on first fix it reads the last known
 * GPS fix, then the network one, and posts 1 or 4.
 */
class QiblaGpsStatusListener implements GpsStatus.Listener {
	QiblaFragment fragment;

	@Override
	public void onGpsStatusChanged(int event) {
		switch (event) {
		case GpsStatus.GPS_EVENT_STOPPED:
			fragment.handler.sendEmptyMessage(3);
			break;

		case GpsStatus.GPS_EVENT_FIRST_FIX:
			fragment.lastLocation = fragment.locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			if (fragment.lastLocation == null) {
				fragment.lastLocation = fragment.findLastKnownLocation();
			}

			if (fragment.lastLocation != null) {
				fragment.handler.sendEmptyMessage(1);
			} else {
				fragment.handler.sendEmptyMessage(4);
			}

			break;

		default:
			break;
		}
	}
}
