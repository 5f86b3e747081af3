package com.ralnelia.prayertime.view;

import android.location.GpsStatus;
import android.location.LocationManager;

/**
 * fragment must be set before registering. Stopped posts gpsStoppedMessage; on first fix it reads
 * the last known GPS fix, then the network one, and posts locationFoundMessage or
 * noLocationMessage.
 */
class QiblaGpsStatusListener implements GpsStatus.Listener {
	QiblaFragment fragment;

	@Override
	public void onGpsStatusChanged(int event) {
		switch (event) {
		case GpsStatus.GPS_EVENT_STOPPED:
			fragment.handler.sendEmptyMessage(QiblaFragment.gpsStoppedMessage);
			break;

		case GpsStatus.GPS_EVENT_FIRST_FIX:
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

		default:
			break;
		}
	}
}
