/*
 * Runs adhan playback as a started service: PLAY, VIBRATION, PAUSE, RESUME and STOP action intents
 * become calls on the shared AdhanPlayer, after each action is reported to the optional static
 * status listener. During a call any action only stops playback. Several things end playback
 * through requestStop, which sends a STOP action intent via startService: a headset/screen-off
 * receiver and a call-state listener, both registered in onCreate and removed in onDestroy, and a
 * permanent loss of audio focus.
 */
package com.ralnelia.prayertime.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class AdhanPlayService extends Service implements AudioManager.OnAudioFocusChangeListener{
	/**
	 * Static so isPlayerActive works without a service instance; it is null before onCreate and
	 * after onDestroy.
	 */
	private static AdhanPlayer		player = null;
	public static String 			EXTRA_PATH = "ADHAN_PLAY_SERVICE_PATH";
	public static String 			EXTRA_TYPE = "ADHAN_PLAY_SERVICE_TYPE";
	public static int				MODE_IDLE = 0;
	public static int				MODE_PLAY = 1;
	public static int				MODE_PAUSE = 2;
	public static ComponentName		runningComponent = null;
	private static ActionCallback	statusListener	= null;

	public static void setStatusListener( ActionCallback listener ){
		statusListener = listener;
	}

	public static boolean isPlayerActive(){
		if( player == null )
			return false;
		else{
			return player.isActive();
		}
	}

	/**
	 * Request the intent to stop
	 */
	final void requestStop() {
		Intent intent = new Intent("com.ralnelia.prayertime.action.STOP");
		// Stops through the same startService route that an outside STOP request would take,
		// rather than calling the player directly.
		runningComponent = getBaseContext().startService(intent);
	}

	public boolean isInCall(final Context context) {
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getMode() == AudioManager.MODE_IN_CALL) {
			return true;
		}
		return false;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		// Only a permanent focus loss stops playback; transient losses and ducking are ignored
		// here.
		case AudioManager.AUDIOFOCUS_LOSS:
			requestStop();
			break;
		default:
			break;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		player = AdhanPlayer.getInstance(getBaseContext());
		// getInstance keeps returning the same AdhanPlayer object across service restarts; looping
		// is set before any play so the adhan repeats until stopped.
		player.setLooping(true);

		/*
		 * To headphone plug, listening to screen off and call state
		 */
		screenReceiver = new HeadsetScreenReceiver(this);
		// headsetFilter is static, so SCREEN_OFF is added to the same filter object on every
		// onCreate.
		headsetFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, headsetFilter);
		callStateListener = new CallStateListener(this);

		telephony = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephony.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy(){
		if( player != null ){
			player.stop();
			player = null;
		}

		// Both registrations made in onCreate, and the focus taken on PLAY, are undone here.
		// Otherwise the receiver, call-state callbacks and focus would outlive the service.
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
		unregisterReceiver(screenReceiver);
		telephony.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public void onStart( Intent intent, int startId ){
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId ){
		Uri uri = null;

		// START_STICKY is returned on every path, including a restart that delivers a null intent.
		if( intent == null )
			return Service.START_STICKY;
		
		String action = intent.getAction();
		
		if( action == null )
			return Service.START_STICKY;
		
		// The action is reported before the in-call check, so the listener also hears actions that
		// end up only stopping playback.
		if( statusListener != null )
			statusListener.onAction(action);

		if (isInCall(getBaseContext())) {
			// Stop the playback
			if( player != null )
				player.stop();

		} else {

			if( action.equals("com.ralnelia.prayertime.action.PLAY") ){
				String path = PrayerSettings.getInstance(getBaseContext()).getAdhanNotification();
				uri = Uri.parse(path);
				// With isSensor false, play is skipped while audio is already playing, so a
				// repeated PLAY does not restart the adhan.
				player.play(uri, false);
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// Focus is requested only after playback has started; a permanent loss of it calls
				// requestStop.
				audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
				          AudioManager.AUDIOFOCUS_GAIN);				
			}
			
			else if( action.equals("com.ralnelia.prayertime.action.VIBRATION") ){
				player.vibrate();
			}
			
			else if(action.equals("com.ralnelia.prayertime.action.PAUSE") ){
				player.pause();
			}
			
			else if(action.equals("com.ralnelia.prayertime.action.RESUME") ){
				player.resume();
			}
			
			else if(action.equals("com.ralnelia.prayertime.action.STOP") ){
				if( player != null )
					player.stop();
			}
		}
		
		return Service.START_STICKY;
	}

	private static BroadcastReceiver screenReceiver = null;
	private static IntentFilter headsetFilter = new IntentFilter(
			Intent.ACTION_HEADSET_PLUG);

	private TelephonyManager telephony;

	private PhoneStateListener callStateListener;

	/**
	 * Written by HeadsetScreenReceiver, so an unplug stops playback only after a plug-in was seen
	 * first.
	 */
	static boolean headsetPlugged = false;
}
