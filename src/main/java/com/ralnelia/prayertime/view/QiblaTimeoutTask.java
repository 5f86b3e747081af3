package com.ralnelia.prayertime.view;

import java.util.TimerTask;

/**
 * Runs on the Timer thread. It keeps a fix already found, otherwise tries the network provider,
 * then posts 1 or 4.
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
			qiblaFragment.handler.sendEmptyMessage(1);
		} else {
			qiblaFragment.handler.sendEmptyMessage(4);
		}
	}
}
