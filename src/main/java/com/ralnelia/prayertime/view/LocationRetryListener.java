/*
 * Is the retry listener of the timeout prompt: through the handler it reaches SetLocation, swaps
 * the confirm dialog for the loading dialog and starts a fresh LocationThread.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class LocationRetryListener implements View.OnClickListener {
	final LocationHandler handler;
	LocationRetryListener(LocationHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		this.handler.activity.confirmDialog.dismiss();
		this.handler.activity.loadingDialog.show();
		(new LocationThread(this.handler.activity)).start();
	}
}
