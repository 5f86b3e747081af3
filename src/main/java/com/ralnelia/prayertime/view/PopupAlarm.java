/*
 * Shows one prayer's name and time in a popup. It reads the prayer index from the
 * AlarmService.EXTRA_ITEM extra (0 if the extra is missing) and computes today's times from the
 * saved location and settings. It then shows the name and the 12-hour time and starts the play
 * service by action.
 */
package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ralnelia.islam.prayer.PrayerTime;
import com.ralnelia.islam.prayer.PrayerTimes;
import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.util.AdhanPlayService;
import com.ralnelia.prayertime.util.AlarmService;
import com.ralnelia.prayertime.util.PrayerSettings;
import com.ralnelia.prayertime.util.ResourceUtil;

public class PopupAlarm extends Activity {
	int alarmIndex;
	Context context;
	AlertDialog alertDialog = null;
	TextView titleView;
	TextView timeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = this;

		setContentView(ResourceUtil.getResourceId(context, "layout", "alarmpopup"));

		alarmIndex = getIntent().getIntExtra(AlarmService.EXTRA_ITEM, 0);

		PrayerSettings settings = PrayerSettings.getInstance(context);

		// LocationInfo is built from the JSON text stored by setLocation, and the settings object
		// itself is passed along.
		PrayerTimes pt = PrayerTimes.createForToday(new LocationInfo(settings.getLocation()), settings);
		PrayerTime time = pt.getTime(alarmIndex);

		
		titleView = (TextView) findViewById(ResourceUtil.getResourceId(context, "id", "tv_adhan_title"));
		titleView.setText(String.format(getString(ResourceUtil.getResourceId(context, "string", "str_popup_adhan_title")),
				PrayerTimes.getPrayerName(alarmIndex, PopupAlarm.this)));

		timeView = (TextView) findViewById(ResourceUtil.getResourceId(context, "id", "tv_adhan_time"));
		timeView.setText(time.getTime12h());
		
		// startService returns the started component, or null if no service matches the action.
		// The result is kept in AdhanPlayService.runningComponent.
		AdhanPlayService.runningComponent = startService(new Intent("com.ralnelia.prayertime.action.PLAY"));
	}


	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// removeDialog discards the managed dialog, so the next showDialog builds it again through
		// onCreateDialog.
		removeDialog(id);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
