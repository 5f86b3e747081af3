/*
 * Finds the next prayer time that still needs a reminder and arms a single wake-up broadcast for
 * it through AlarmManager. scheduleNext reads the reminder offset from PrayerSettings and asks
 * findAlarmAt for the entry, then builds an AlarmTimeSpec and the Qibla bearing and hands them to
 * scheduleAlarm. scheduleAlarm cancels the previous alarm before setting the new one, and both use
 * the same action and request code, so at most one of these alarms is pending. The chosen alarm
 * time is also stored in PrayerSettings.
 */
package com.ralnelia.prayertime.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralnelia.islam.prayer.PrayerTime;
import com.ralnelia.islam.prayer.PrayerTimes;
import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.util.PrayerSettings;
import com.ralnelia.prayertime.util.PrayerTimeEntry;

import java.util.Calendar;
import java.util.Date;

public class AlarmScheduler {
	
	Context context;
	
	public AlarmScheduler(Context context) {
		this.context = context;
	}
	
	/**
	 * The extras carry the prayer index, the alarm and prayer times as epoch milliseconds, the
	 * magnetic Qibla bearing and the show-activity flag under these key strings.
	 */
	private static Intent buildIntent(int prayerIndex, long alarmTime, long prayerTime, float qibla, boolean showActivity)
	{
		Intent intent = new Intent("com.ralnelia.prayertime.alarm.ALARMACTION");
		
		intent.putExtra("alparam", prayerIndex);
		intent.putExtra("altime", alarmTime);
		intent.putExtra("prtime", prayerTime);
		intent.putExtra("alqibla", qibla);
		intent.putExtra("alshowactivity", showActivity);
		
		return intent;
	}
	
	/**
	 * Minimum margin, in seconds, that a prayer must lie beyond the threshold when checkOffset is
	 * true. It is public and mutable, so a change affects every later search.
	 */
	public static long offsetSeconds = 1;
	
	private static PrayerTimeEntry findAlarm(Context context, int reminderOffset)
	{
		return findAlarmAt(context, reminderOffset, true);
	}
	
	/**
	 * Returns the first prayer, in prayerList order, whose time is at least the margin after now
	 * minus reminderOffset minutes. It searches the date of that shifted moment and then the
	 * following date, and returns null if neither date yields one. Example: offset 10 and now
	 * 12:00 give a threshold of 11:50, so a prayer at 11:55 (diff five minutes) is taken and one
	 * at 11:45 is skipped.
	 */
	public static PrayerTimeEntry findAlarmAt(Context context, int reminderOffset, boolean checkOffset)
	{
		// Index 1 of PrayerTimes is never considered.
		int[] prayerList
		= new int[] { 0, 2, 3, 4, 5 };
		PrayerSettings prayerSettings = PrayerSettings.getInstance(context);

		LocationInfo locationInfo = new LocationInfo(prayerSettings.getLocation());
		
		PrayerTimeEntry basePrayerTime = null;
		
		Calendar now = Calendar.getInstance();
		long nowMills = now.getTimeInMillis();
		
		long thresholdMillis = nowMills - reminderOffset * 60 * 1000;
		
		// Shifting the calendar back by the offset makes the first date searched the date of the
		// threshold, so just after midnight the previous day's last prayer can still qualify.
		now.add(Calendar.MINUTE, -reminderOffset);
		
		for (int day_idx = 0; day_idx < 2; day_idx++)
		{
			// The second pass runs only when the first found nothing. now was overwritten with
			// times on the same date, so adding one day lands on the following date.
			if (day_idx == 1)
			{
				AppLog.log("day_idx is 1");
				if (basePrayerTime != null)
					return basePrayerTime;
				now.add(Calendar.DATE, 1);
			}

			int year = now.get(Calendar.YEAR);
			int month = now.get(Calendar.MONTH);
			int day = now.get(Calendar.DATE);
			
			long addCheckMillis = offsetSeconds * 1000;
			
			long minDiffMillis = checkOffset ? addCheckMillis : 0;

			PrayerTimes prayerTimes = PrayerTimes.create(year, month + 1, day, locationInfo, prayerSettings);
			
			for (int ptIndex = 0; ptIndex < prayerList.length; ptIndex++)
			{
				PrayerTime prayerTime = prayerTimes.getTime(prayerList[ptIndex]);

				// now is reused as scratch: each prayer overwrites its time of day, with seconds
				// set to zero.
				now.set(year, month, day, prayerTime.getHour(), prayerTime.getMinute(), 0);

				long prayTimeMills = now.getTimeInMillis();
				
				if (basePrayerTime == null)
				{
					long diff = prayTimeMills - thresholdMillis;
					if (diff >= minDiffMillis)
					{
						basePrayerTime = new PrayerTimeEntry(year, month, day,
								prayerList[ptIndex],
								PrayerTimes.getPrayerName(prayerList[ptIndex], context),
								prayerTimes.getTime(prayerList[ptIndex]),
								prayerSettings.isPrayerNotificationOn(prayerList[ptIndex]));
	
						AppLog.log("alarmTime(" + prayerTime.getTime12h() + ") : " + prayTimeMills + " ::: " + diff);
						break;
					}
				}
			}
		}
		
		return basePrayerTime;
	}
	
	/**
	 * Returns true only when a future alarm was set. Any failure, including the
	 * NullPointerException from a null entry when no prayer qualifies, lands in the catch and
	 * yields false.
	 */
	public static boolean scheduleNext(Context context)
	{
		// select current or next prayer time
		try
		{
			PrayerSettings prayerSettings = PrayerSettings.getInstance(context);
			
			int reminderOffset = prayerSettings.getReminderOffset();

    		AlarmScheduler alarmScheduler = new AlarmScheduler(context);
    		
            AlarmTimeSpec alarmTimeSpec = new AlarmTimeSpec();
            
            PrayerTimeEntry nextPrayer = findAlarm(context, reminderOffset);
            
			int targetPrayerIndex = nextPrayer.prayerId;
			
			boolean showActivity = prayerSettings.isPrayerNotificationOn(targetPrayerIndex);
			
			LocationInfo locationInfo = new LocationInfo(prayerSettings.getLocation());
			float qibla = (float)locationInfo.getQibla().magneticBearing;
			
			// The entry keeps Calendar's zero-based month, so it is made one-based here, as for
			// PrayerTimes.create.
			alarmTimeSpec.setTime(nextPrayer.year, nextPrayer.month + 1,
					nextPrayer.day,
					nextPrayer.prayerInfo.getHour(), nextPrayer.prayerInfo.getMinute(),
					reminderOffset);
			
			return alarmScheduler.scheduleAlarm(targetPrayerIndex, alarmTimeSpec, qibla, showActivity);
		}
		catch (Exception e)
		{
		}
		
		return false;
	}
	
	/**
	 * Uses the same action and request code as scheduleAlarm. PendingIntent matching ignores
	 * extras, so this targets the alarm set there.
	 */
	public void cancelAlarm()
	{
		Intent intent = new Intent("com.ralnelia.prayertime.alarm.ALARMACTION");
		PendingIntent pendingIntent
		= PendingIntent.getBroadcast(context, 0, intent, 0);
		
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
	
    public boolean scheduleAlarm(int prayerIndex, AlarmTimeSpec alarmTimeSpec, float qibla, boolean showActivity)
    {
    	// Cancelling first means that a call returning false below still leaves no older alarm
    	// pending.
    	cancelAlarm();
    	
    	long alarmTime = alarmTimeSpec.getTime(true);

    	long prayerTime = alarmTimeSpec.getTime(false);
    	
    	long currentTime = new Date().getTime();
		
		// A time already reached is rejected rather than set, since AlarmManager would fire it at
		// once.
		if (alarmTime <= currentTime) {
			return false;
		}
		
		AlarmManager alarmManager
		= (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = buildIntent(prayerIndex, alarmTime, prayerTime, qibla, showActivity);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
		// broadcast carries this call's values.
		PendingIntent pendingIntent
		= PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		PrayerSettings.getInstance(context).setAlarmTime(alarmTime);

		// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
		alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);

		return true;
    }
}
