/*
 * Computes the daily prayer times for one date and location through the native QiblaLib and hands
 * them out as PrayerTime objects. create and createForToday build the object and call update,
 * which stores the settings and runs computeTimes. computeTimes pushes those settings into the
 * shared QiblaLib singleton before asking for times, so they also stay set there for other users
 * of that singleton. getTime and toString read the resulting array by index, 0 for Fajr through 5
 * for Isha.
 */
package com.ralnelia.islam.prayer;

import android.content.Context;

import com.ralnelia.islam.qibla.QiblaLib;
import com.ralnelia.islam.qibla.coord.CoordinatePair;
import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.util.PrayerSettings;
import com.ralnelia.prayertime.util.ResourceUtil;

import java.util.Calendar;

public class PrayerTimes {

	private PrayerSettings	settings;
	private CoordinatePair	coordinates;
	private double			times[];
	private double			timezone;
	private int				year;
	private int				month;
	private int				day;

	protected PrayerTimes(int year, int month, int day, LocationInfo locinfo) {
		this.year = year;
		this.month = month;
		this.day = day;
		settings = null;
		coordinates = locinfo.coordinates;
		timezone = locinfo.gmtOffset;
		this.times = null;
	}

	public static PrayerTimes create(int year, int month, int day, LocationInfo locinfo,
			PrayerSettings settings) {
		PrayerTimes times = new PrayerTimes(year, month, day, locinfo);
		times.update(settings);
		return times;
	}

	public static PrayerTimes createForToday(LocationInfo locinfo, PrayerSettings settings) {
		PrayerTimes times;

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives the 1–12 month that the native call
		// receives.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);

		AppLog.log("TODAY" + year + ":" + month + ":" + day + "P" + " Mathod:" + settings.getFajrIshaMethod() + " ASR MEthd:" + settings.getAsrMethod());
		times = new PrayerTimes(year, month, day, locinfo);
		times.update(settings);
		return times;
	}

	public PrayerTime getTime(int prayer) {
		PrayerTime time;
		try {
			// If times is null because computing failed, or the index is outside the array, the
			// exception is caught and null is returned. For example, getTime(6) on a six-element
			// array gives null.
			time = new PrayerTime(times[prayer]);
		} catch (Exception e) {
			time = null;
			e.printStackTrace();
		}

		return time;
	}

	public static String getPrayerName(int prayer, Context ctx) {
		// The prayer index is used directly into the string array, so it must lie inside that
		// array.
		return ctx.getResources().getStringArray(ResourceUtil.getResourceId(ctx, "array", "array_pray_name"))[prayer];
	}

	private boolean computeTimes() {
		boolean res = true;
		// The array is cleared first, so a failed computation leaves no times from an earlier
		// update.
		times = null;

		if (settings == null) {
			res = false;
		} else {
			try {
				QiblaLib lib = QiblaLib.getInstance();
				lib.setSettings(settings.getIslamicParty(), settings.getFajrIshaMethod(),
						settings.getAsrMethod(), settings.getHiLatiAdjustMethod(), settings.getDaylightMethod());
				// dst is always passed as 0 here, and the hour offset comes from the location's
				// gmtOffset.
				times = lib.getPrayerTimes(coordinates.latitude.toDecimal(),
						coordinates.longitude.toDecimal(), year, month, day, 0, timezone);
			} catch (Exception e) {
				e.printStackTrace();
				res = false;
			}
		}

		return res;
	}

	public void update(PrayerSettings settings) {
		this.settings = settings;
		// The boolean from computeTimes is dropped, so a failure shows only as getTime returning
		// null.
		computeTimes();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Each getTime call here is chained straight into getTime24h, so if times is null the null
		// result makes this line throw.
		sb.append("FAJR:" + getTime(0).getTime24h()).append(",");
		sb.append("SUNRISE:" + getTime(1).getTime24h()).append(",");
		sb.append("DHUHR:" + getTime(2).getTime24h()).append(",");
		sb.append("ASR:" + getTime(3).getTime24h()).append(",");
		sb.append("MAGHRIB:" + getTime(4).getTime24h()).append(",");
		sb.append("ISHA:" + getTime(5).getTime24h());
		return sb.toString();
	}
}
