/*
 * Registered as a broadcast receiver, but does nothing with any broadcast it receives.
 */
package com.ralnelia.prayertime.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocaleChangeReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
