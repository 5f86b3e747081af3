/*
 * On cancel, dismisses the activity's confirmDialog if one exists, not the dialog passed in, and
 * then finishes the SetLocation activity.
 */
package com.ralnelia.prayertime.view;

import android.content.DialogInterface;

class LocationDialogCancelListener implements DialogInterface.OnCancelListener {
	final SetLocation activity;
	LocationDialogCancelListener(SetLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(this.activity.confirmDialog != null) {
			this.activity.confirmDialog.dismiss();
		}
		this.activity.finish();
	}
}
