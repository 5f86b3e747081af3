/*
 * Retries the location search: it closes the confirm dialog, shows the loading dialog again and
 * starts a new LocationThread to pick a provider.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class LocationRetryClickListener implements View.OnClickListener {
	final SetLocation activity;
	LocationRetryClickListener(SetLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.confirmDialog.dismiss();
		this.activity.loadingDialog.show();
		(new LocationThread(this.activity)).start();
	}
}
