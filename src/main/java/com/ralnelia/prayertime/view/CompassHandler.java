/*
 * Handler that redraws the compass: message code 1 invalidates the view, and other codes are
 * ignored.
 */
package com.ralnelia.prayertime.view;

import android.os.Handler;
import android.os.Message;

class CompassHandler extends Handler {
	final CompassView compassView;

	CompassHandler(CompassView compassView) {
		this.compassView = compassView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			this.compassView.invalidate();
		}

	}
}
