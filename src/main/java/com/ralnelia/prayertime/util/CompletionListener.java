/*
 * When playback finishes, asks the owning AdhanPlayer to send a STOP action intent through
 * startService.
 */
package com.ralnelia.prayertime.util;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

	final AdhanPlayer player;

	CompletionListener(AdhanPlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		this.player.sendStopIntent();
	}
}
