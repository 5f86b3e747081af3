/*
 * On dismiss, sends the STOP action to the adhan service, records the component returned in
 * AdhanPlayService.runningComponent and closes the alarm activity.
 */
package com.ralnelia.prayertime.alarm;

import android.content.Intent;

import com.ralnelia.prayertime.util.AdhanPlayService;

class StopAlarmListener implements AlarmDismissListener
{
	final QuranAlarmActivity activity;

	StopAlarmListener(QuranAlarmActivity activity)
	{
	    this.activity = activity;
	}

	@Override
	public void dismiss()
	{
		Intent intent = new Intent("com.ralnelia.prayertime.action.STOP");

		AdhanPlayService.runningComponent = this.activity.startService(intent);

		this.activity.finish();
	}
}
