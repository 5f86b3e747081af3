/*
 * Opens the SetLocation activity in location-required mode when no location is saved in the
 * settings; with a saved location it does nothing. It starts the activity through the static
 * TabMain.activityContext.
 */
package com.ralnelia.prayertime.view;

import android.content.Intent;

import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.util.PrayerSettings;

class LaunchSetLocationTask implements Runnable {
	
	final TabMain.TabFragment fragment;

	LaunchSetLocationTask(TabMain.TabFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run(){
		PrayerSettings settings = PrayerSettings.getInstance(TabMain.activityContext);

		if (settings.getLocation() == null) {
			Intent i = new Intent(TabMain.activityContext, SetLocation.class);
			i.putExtra(AppLog.EXTRA_MODE, AppLog.MODE_LOCATION_REQUIRED);
						
			TabMain.activityContext.startActivity(i);
		}
	}

}
