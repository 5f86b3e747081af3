package com.ralnelia.prayertime.view;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. It keeps a fix already found, otherwise tries the network provider,
 * then posts locationFoundMessage or noLocationMessage.
 */
public class QiblaTimeoutTask extends TimerTask {
	final QiblaFragment qiblaFragment;
	
	public QiblaTimeoutTask(QiblaFragment qiblaFragment) {
		this.qiblaFragment = qiblaFragment;
	}

	@Override
	public void run() {
		if (qiblaFragment.lastLocation == null) {
			qiblaFragment.lastLocation = qiblaFragment.findLastKnownLocation();
		}

		if (qiblaFragment.lastLocation != null) {
			qiblaFragment.handler.sendEmptyMessage(QiblaFragment.locationFoundMessage);
		} else {
			qiblaFragment.handler.sendEmptyMessage(QiblaFragment.noLocationMessage);
		}
	}
}
