/*
 * Receives the alarm broadcast for one prayer item, shows its index in a toast and opens
 * PopupAlarm, passing the same index under EXTRA_ITEM.
 */
package com.ralnelia.prayertime.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ralnelia.prayertime.view.PopupAlarm;

public class AlarmService	extends BroadcastReceiver {
	public static String			EXTRA_ITEM					= "ADHAN_ITEM_CUR";
	
	private static Context			appContext	= null;
	private static int[] ITEM_INDEXES = new int[]	{0, 2, 3, 4, 5};
	
	@Override
	public final void onReceive(Context context, Intent intent){
		appContext = context;
		// A missing extra falls back to item 0.
		int itemIndex = intent.getIntExtra(AlarmService.EXTRA_ITEM, 0);

		Toast.makeText(appContext, "praySetValue : " + itemIndex, Toast.LENGTH_LONG).show();

		Intent popupIntent = new Intent(appContext, PopupAlarm.class);
		popupIntent.putExtra(EXTRA_ITEM, itemIndex );
		// NEW_TASK is required because the activity is started from a receiver context.
		popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(popupIntent);
	}

}
