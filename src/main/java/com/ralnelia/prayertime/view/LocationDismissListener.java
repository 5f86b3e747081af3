/*
 * Finishes the SetLocation activity whenever the dialog it is attached to is dismissed, by any
 * route.
 */
package com.ralnelia.prayertime.view;

import android.content.DialogInterface;

class LocationDismissListener implements DialogInterface.OnDismissListener {
	final SetLocation activity;
	LocationDismissListener(SetLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.activity.finish();
	}
}
