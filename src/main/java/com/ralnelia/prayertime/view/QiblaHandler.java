package com.ralnelia.prayertime.view;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.util.PrayerSettings;

/**
 * Runs the fragment's location steps on the looper that created it.
 */
class QiblaHandler extends Handler {

	final QiblaFragment fragment;

	QiblaHandler(QiblaFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		boolean gpsDisabled = false;

		switch (msg.what) {

		case QiblaFragment.startMessage:
			// With GPS off it posts gpsDisabledMessage instead of requesting updates, and that does
			// nothing further.
			gpsDisabled = !fragment.locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			if (gpsDisabled) {
				fragment.handler.sendEmptyMessage(QiblaFragment.gpsDisabledMessage);
			} else {
				fragment.startLocationUpdates();
			}
			break;

		case QiblaFragment.locationFoundMessage:
			// Whoever posts it has just set lastLocation to a non-null fix.
			fragment.onLocationFound(fragment.lastLocation);
			fragment.stopLocationUpdates();
			break;

		case QiblaFragment.gpsDisabledMessage:
			break;

		case QiblaFragment.gpsStoppedMessage:
			fragment.stopLocationUpdates();
			break;

		case QiblaFragment.noLocationMessage:
			fragment.stopLocationUpdates();
			break;

		case QiblaFragment.idleMessage:
			break;

		case QiblaFragment.recalcMessage: // from the saved location
			PrayerSettings settings = PrayerSettings
					.getInstance(fragment.context);
			LocationInfo info = new LocationInfo(settings.getLocation());

			fragment.qiblaCoords = info.getQibla();
			fragment.compassView.setQiblaResult(fragment.qiblaCoords, true);
			fragment.updateQiblaDisplay();
			break;

		// Unknown codes go to the base Handler.
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
