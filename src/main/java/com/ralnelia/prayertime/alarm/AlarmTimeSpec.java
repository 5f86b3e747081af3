/*
 * Mutable holder for one alarm time. setTime fills a calendar with the prayer's local date and
 * time and stores the offset. getTime turns them into epoch millis. Before any setTime call,
 * getTime returns the instant the object was built.
 */
package com.ralnelia.prayertime.alarm;

import java.util.Calendar;

/**
 * A prayer's date and time with the reminder offset, as epoch millis in the local time zone.
 */
public class AlarmTimeSpec {

	private final Calendar prayerTime = Calendar.getInstance();
	private int reminderOffset;

	/**
	 * month is 1 to 12; reminderOffset is in minutes (0, -5, -10 or -15).
	 */
	public void setTime(int year, int month, int day, int hour, int minute, int reminderOffset) {
		// clear() zeroes the milliseconds field, which set() leaves alone; without it the result
		// would carry the construction instant's stray milliseconds.
		prayerTime.clear();
		// Calendar months start at 0, so June (6) is stored as 5.
		prayerTime.set(year, month - 1, day, hour, minute, 0);
		this.reminderOffset = reminderOffset;
	}

	/**
	 * The alarm time (prayer time plus the offset) when withOffset, else the prayer time.
	 */
	public long getTime(boolean withOffset) {
		long time = prayerTime.getTimeInMillis();
		// The offset is in minutes, so -10 gives time - 600000, ten minutes before the prayer.
		return withOffset ? time + reminderOffset * 60 * 1000L : time;
	}
}
