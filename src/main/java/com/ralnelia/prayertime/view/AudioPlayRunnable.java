/*
 * Runnable that parses the URI string only when run and plays it through the settings screen's
 * adhan player, so playback can be posted for later.
 */
package com.ralnelia.prayertime.view;

import android.net.Uri;

class AudioPlayRunnable implements Runnable {
	final PrayerSettings settings;
	private final String uriString;

	AudioPlayRunnable(PrayerSettings settings, String uriString) {
		this.settings = settings;
		this.uriString = uriString;
	}

	@Override
	public void run() {
		settings.adhanPlayer.play(Uri.parse(this.uriString), true);
	}
}
