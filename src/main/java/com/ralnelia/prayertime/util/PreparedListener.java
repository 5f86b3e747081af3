/*
 * Prepared callback set on each AdhanPlayer media player; it takes no action, since play()
 * prepares synchronously and starts directly.
 */
package com.ralnelia.prayertime.util;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

	final AdhanPlayer player;

	PreparedListener(AdhanPlayer player) {
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
	}
}
