/*
 * Logs the four GPS engine events it recognizes (started, stopped, first fix and satellite status)
 * and takes no other action. Event codes outside these four fall through the switch without being
 * logged.
 */
package com.ralnelia.prayertime.view;

import android.location.GpsStatus;

import com.ralnelia.prayertime.common.AppLog;

public class GpsStatusListener implements GpsStatus.Listener {
	final SetLocation setLocation;

	protected GpsStatusListener(SetLocation setLocation) {
		this.setLocation = setLocation;
	}

	@Override
	public void onGpsStatusChanged(int event) {
		switch (event) {
		case GpsStatus.GPS_EVENT_STARTED:
			AppLog.log("GPSStatusChangeListener : GPS_EVENT_STARTED");
			break;

		case GpsStatus.GPS_EVENT_STOPPED:
			AppLog.log("GPSStatusChangeListener : GPS_EVENT_STOPPED");
			break;

		case GpsStatus.GPS_EVENT_FIRST_FIX:
			AppLog.log("GPSStatusChangeListener : GPS_EVENT_FIRST_FIX");
			break;

		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			AppLog.log("GPSStatusChangeListener : GPS_EVENT_SATELLITE_STATUS");
			break;
		}
	}
}
