/*
 * Closes the dialog being cancelled and then finishes the SetLocation activity, so backing out of
 * the dialog leaves the screen.
 */
package com.ralnelia.prayertime.view;

import android.content.DialogInterface;

class LocationCancelListener implements DialogInterface.OnCancelListener {
	final SetLocation activity;
	LocationCancelListener(SetLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		this.activity.finish();
	}

}
