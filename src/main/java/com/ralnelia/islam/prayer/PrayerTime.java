/*
 * Holds one prayer time, split from fractional hours into hour and minute, with its 24-hour and
 * 12-hour strings built once by TimeFormat.
 */
package com.ralnelia.islam.prayer;

import com.ralnelia.islam.format.TimeFormat;

public class PrayerTime {

	private int		hour;
	private int		minute;
	private String	time24h;
	private String	time12h;

	public PrayerTime(double time) {
		int hour = (int) time;
		// The fraction is cut off, not rounded: 5.75 gives hour 5 and minute 45, and 5.999 gives
		// minute 59.
		double minute = (time - hour) * 60;
		setTime(hour, (int) minute);
	}

	public String getTime12h() {
		return this.time12h;
	}

	protected void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
		this.time24h = TimeFormat.formatTime(hour, minute, true);
		this.time12h = TimeFormat.formatTime(hour, minute, false);
	}

	public String getTime24h() {
		return this.time24h;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}
}
