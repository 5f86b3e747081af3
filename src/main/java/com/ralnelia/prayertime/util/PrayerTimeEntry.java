package com.ralnelia.prayertime.util;

import com.ralnelia.islam.prayer.PrayerTime;

/**
 * Plain holder for one prayer time entry. The hour and minute are stored exactly as given, with no
 * range check.
 */
public class PrayerTimeEntry{
	public boolean 		enabled;
	public int 			index;
	public int 			group;
	public String 		name;
	public int 			hour;
	public int 			minute;
	public PrayerTime	prayerInfo;

    public PrayerTimeEntry( int index, int group, int hour, int minute, String name, PrayerTime prayerInfo, boolean enabled ){
    	this.index 			= index;
    	this.group 			= group;
    	this.hour 			= hour;
    	this.minute 		= minute;
    	this.name 			= name;
    	this.prayerInfo 	= prayerInfo;
    	this.enabled 		= enabled;
    }
}
