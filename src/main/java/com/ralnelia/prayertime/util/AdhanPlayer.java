/*
 * Plays the adhan sound or a repeating vibration through one shared instance that is built from a
 * context rather than launched as an activity. Every play builds a fresh MediaPlayer whose
 * completion and error listeners send a STOP action intent, and stop releases that player and
 * cancels vibration. pause and resume choose between audio and vibration by the vibrating and
 * vibrationPaused flags, while resumePosition carries a paused position into later resume or play
 * calls.
 */
package com.ralnelia.prayertime.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.ralnelia.prayertime.common.AppLog;

import java.io.FileInputStream;
import java.io.IOException;

public class AdhanPlayer extends Activity {

	/**
	 * Vibrator pattern: wait 100 ms, vibrate 500 ms, pause 500 ms, vibrate 1000 ms; vibrate()
	 * repeats it from index 0 until cancelled.
	 */
	public static final long[]		VIBRATION_PATTERN	= { 100, 500, 500, 1000 };
	private MediaPlayer 			mediaPlayer;
	private static Vibrator			vibrator;
	private static AdhanPlayer 		instance 			= null;
	private boolean 				vibrating 			= false;
	private boolean 				vibrationPaused 	= false;
	private boolean 				looping 			= true;
	private FileInputStream 		inputStream;
	/**
	 * Milliseconds saved by pause(); cleared only when stop() finds audio still playing, so a
	 * paused position also seeds the next play().
	 */
	private int						resumePosition		= 0;
	private Context					context				= null;

	private AdhanPlayer(Context context){
		this.context = context;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new CompletionListener(this));
		mediaPlayer.setOnErrorListener(new ErrorListener(this));
		mediaPlayer.setOnPreparedListener(new PreparedListener(this));
		vibrator = (Vibrator) this.context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static AdhanPlayer getInstance(Context context) {
		// Later calls ignore their context and return the first instance.
		if (instance == null)
			instance = new AdhanPlayer(context);

		return instance;
	}

	private static void sendMediaKey(Context context, int keyCode) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		downIntent.putExtra(Intent.EXTRA_KEY_EVENT, event);
		// Sends a full pause key press, down then up, as two ordered media-button broadcasts.
		context.sendOrderedBroadcast(downIntent, null);
		
		event = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
		Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		upIntent.putExtra(Intent.EXTRA_KEY_EVENT, event);
		context.sendOrderedBroadcast(upIntent, null);
	}

	/**
	 * Sends an intent to stop any service that is playing the media
	 */
	final void sendStopIntent() {
		Intent intent = new Intent("com.ralnelia.prayertime.action.STOP");
		AdhanPlayService.runningComponent = this.context.startService(intent);
	}

	public void play(Uri uri, boolean isSensor) {
		try {
			// Unless isSensor is set, a call made while audio is already playing is ignored.
			if (isSensor || !(mediaPlayer != null && mediaPlayer.isPlaying())) {
				stop();
				// stop() always leaves mediaPlayer null, so a new player with its three listeners
				// is built here on every play.
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setOnCompletionListener(new CompletionListener(this));
					mediaPlayer.setOnErrorListener(new ErrorListener(this));
					mediaPlayer.setOnPreparedListener(new PreparedListener(this));
				}
				AppLog.log("uri : " + uri.toString());
				
				mediaPlayer.reset();
				mediaPlayer.setLooping(looping);
				mediaPlayer.setDataSource(this.context, uri);
				// prepare is synchronous, so start can follow at once; only IOException is caught,
				// and it leaves playback unstarted.
				mediaPlayer.prepare();
				if( resumePosition > 0 )
					mediaPlayer.seekTo(resumePosition);
				mediaPlayer.start();
				sendMediaKey(this.context, KeyEvent.KEYCODE_MEDIA_PAUSE);

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	/**
	 * Is there an active player?
	 * 
	 * @return true if there is, otherwise false
	 */
	public boolean isActive() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			return true;
		}
		if (vibrator != null && vibrating) {
			return true;
		}
		return false;
	}

	/**
	 * Vibrate the device
	 */
	public void vibrate() {
		stop();
		vibrator.vibrate(VIBRATION_PATTERN, 0);
		vibrating = true;
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			resumePosition = mediaPlayer.getCurrentPosition();
		} else if (vibrator != null && vibrating) {
			vibrator.cancel();
			vibrating = false;
			vibrationPaused = true;
		}
	}
	
	public void resume(){
		if( vibrating || vibrationPaused ){
			// vibrate() calls stop() first, which also releases any media player.
			vibrate();
		}
		else{
			if (mediaPlayer != null) {
				if( resumePosition > 0 )
					mediaPlayer.seekTo(resumePosition);
				mediaPlayer.start();
			}
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					resumePosition = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// release runs even if stop throws, and its own failure is ignored, so mediaPlayer
				// is nulled either way.
				try {
					mediaPlayer.release();
				} catch (Exception e) {
				}
			}
			mediaPlayer = null;
		}

		if (vibrator != null) {
			vibrator.cancel();
			vibrating = false;
		}
		vibrationPaused = false;

		try {
			inputStream.close();
		} catch (Exception e) {
		}
		inputStream = null;
	}
}
