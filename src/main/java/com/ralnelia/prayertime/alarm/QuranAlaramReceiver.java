package com.ralnelia.prayertime.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.util.PrayerSettings;

import java.util.Date;

public class QuranAlaramReceiver extends BroadcastReceiver {

	/**
	 * Zeroes the seconds but keeps the milliseconds. Dividing by 1000 then drops them, giving the
	 * minute start in seconds.
	 */
	private long currentMinuteMillis() {
		Date now = new Date();
		now.setSeconds(0);
		return now.getTime();
	}

	private void handleAlarm(Context ctx, int param, long pretime, float qibla) {
	}

	public void onReceive(Context ctx, Intent intent) {
		String action = intent.getAction();

		try {
			AppLog.log("ACTION  received:" + action);
			if (action.equals("com.ralnelia.prayertime.alarm.ALARMACTION")) {
				int param = intent.getIntExtra("alparam", -1);
				long altime = intent.getLongExtra("altime", 0);
				long prtime = intent.getLongExtra("prtime", 0);
				float qibla = intent.getFloatExtra("alqibla", 0.0f);
				boolean showActivity = intent.getBooleanExtra("alshowactivity", true);

				long curMinute = currentMinuteMillis() / 1000;

				// Handled only if the alarm time, in seconds, equals the start of the current
				// minute. Otherwise it is handled only in debug mode; else only the next one is set.
				if (altime / 1000 == curMinute) {
					AppLog.log(String.format("RECVER: %d,%d,%d,%f,%d", param, altime, prtime, qibla, showActivity?1:0));
					handleAlarm(ctx, param, prtime, qibla);
					AlarmScheduler.scheduleNext(ctx);

					if (showActivity) {
						QuranAlarmActivity.startAlarmActivity(ctx, param, altime, prtime, qibla);
					}
				} else {
					if (AppLog.DEBUG) {
						AppLog.log(String.format("RECVER: %d,%d,%d,%f,%d", param, altime, prtime, qibla, showActivity?1:0));
						handleAlarm(ctx, param, prtime, qibla);
						AlarmScheduler.scheduleNext(ctx);
	
						if (showActivity) {
							QuranAlarmActivity.startAlarmActivity(ctx, param, altime, prtime, qibla);
						}					
					} else {
						// Outside its minute the alarm opens nothing, but the next one is still set.
						AlarmScheduler.scheduleNext(ctx);
					}
				}
			} else {
				if (action.equals(Intent.ACTION_TIME_CHANGED)) {
					// After a clock change, reschedules unless the stored alarm time is the
					// current minute.
					long now = PrayerSettings.getInstance(ctx).getAlarmTime() / 1000;
					if (now != currentMinuteMillis() / 1000) {
						AlarmScheduler.scheduleNext(ctx);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
