package com.ralnelia.prayertime.view;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.util.PrayerSettings;

/**
 * Runs the fragment's location steps on the looper that created it. The what codes match the
 * constants in QiblaFragment.
 */
class QiblaHandler extends Handler {

	final QiblaFragment fragment;

	QiblaHandler(QiblaFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {
		boolean gpsDisabled = false;

		switch (msg.what) {

		case 0: // start GPS updates
			// With GPS off it posts 2 instead of requesting updates, and 2 does nothing further.
			gpsDisabled = !fragment.locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			if (gpsDisabled) {
				fragment.handler.sendEmptyMessage(2);
			} else {
				fragment.startLocationUpdates();
			}
			break;

		case 1: // location found
			// Whoever posts 1 has just set lastLocation to a non-null fix.
			fragment.onLocationFound(fragment.lastLocation);
			fragment.stopLocationUpdates();
			break;

		case 2: // GPS disabled
			break;

		// 3 means GPS stopped; updates are removed.
		case 3:
			fragment.stopLocationUpdates();
			break;

		case 4: // no location available
			fragment.stopLocationUpdates();
			break;

		case 5:
			break;

		case 6: // recalculate from the saved location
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
