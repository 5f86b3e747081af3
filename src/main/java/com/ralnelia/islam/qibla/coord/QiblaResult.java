/*
 * Gets the Qibla bearing from true north and the distance from the native library. It then turns
 * the bearing into a magnetic one using the declination that Android's GeomagneticField gives for
 * this point, at altitude 0 and the current time.
 */
package com.ralnelia.islam.qibla.coord;

import android.hardware.GeomagneticField;

import com.ralnelia.islam.qibla.QiblaLib;

import java.util.GregorianCalendar;

public class QiblaResult {

	public double	trueBearing;
	public double	magneticBearing;
	public double	distance;
	public double	declination;

	public QiblaResult(double lat, double lng) {
		double[] qiblaLoc;

		try {
			// If the native call or the field lookup throws, the exception is ignored and the
			// fields not yet set stay 0.0.
			qiblaLoc = QiblaLib.getInstance().getQibla(lat, lng);

			this.trueBearing = qiblaLoc[0];
			distance = qiblaLoc[1];

			long ctm = (new GregorianCalendar()).getTimeInMillis();
			GeomagneticField gf = new GeomagneticField((float) lat, (float) lng, 0, ctm);
			declination = gf.getDeclination();

			// Declination is positive to the east, so a true bearing of 290 with declination 5
			// gives a magnetic bearing of 285.
			magneticBearing = trueBearing - declination;

		} catch (Exception e) {
		}
	}

	public QiblaResult(CoordinatePair co) {
		this(co.latitude.toDecimal(), co.longitude.toDecimal());
	}

	public String toString() {
		return String.format(
				"From TN:%.03f, From MN:%.03f ,Declination:%.03f,Distance:%dKm",
				trueBearing, magneticBearing, declination, (int) distance);
	}
}
