/*
 * On any MediaPlayer error, sends a STOP action intent; returning false lets MediaPlayer also call
 * its completion listener.
 */
package com.ralnelia.prayertime.util;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {

	final AdhanPlayer player;

	ErrorListener(AdhanPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		this.player.sendStopIntent();
		return false;
	}
}
