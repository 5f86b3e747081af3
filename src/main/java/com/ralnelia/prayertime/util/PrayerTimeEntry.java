package com.ralnelia.prayertime.util;

import com.ralnelia.islam.prayer.PrayerTime;

/**
 * Plain holder for one prayer time entry. The date and prayer id are stored exactly as given, with
 * no range check; month is zero-based.
 */
public class PrayerTimeEntry{
	public boolean 		enabled;
	public int 			year;
	public int 			month;
	public String 		name;
	public int 			day;
	public int 			prayerId;
	public PrayerTime	prayerInfo;

    public PrayerTimeEntry( int year, int month, int day, int prayerId, String name, PrayerTime prayerInfo, boolean enabled ){
    	this.year 			= year;
    	this.month 			= month;
    	this.day 			= day;
    	this.prayerId 		= prayerId;
    	this.name 			= name;
    	this.prayerInfo 	= prayerInfo;
    	this.enabled 		= enabled;
    }
}
