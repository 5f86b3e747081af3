/*
 * Drives the adhan playback service under Robolectric by calling onStartCommand with action
 * intents and then checking the shared player state, the shadow vibrator and the services the
 * application was asked to start. Each test starts from a reset host and a saved location. It also
 * registers media info for the notification sound, so the shadow MediaPlayer can prepare it and
 * advance its position as the looper clock moves. Receivers, the phone state and audio focus only
 * queue a STOP intent, so they are checked through the next started service rather than through
 * the player state.
 */
package com.ralnelia.prayertime.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.ralnelia.Host;
import com.ralnelia.islam.prayer.PrayerTimes;
import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.samsung.R;
import com.ralnelia.prayertime.view.PopupAlarm;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AdhanPlayServiceTest {

	/**
	 * Prefix shared by every action the service handles; tests append PLAY, PAUSE, RESUME, STOP or
	 * VIBRATION and compare queued service starts against this prefix plus STOP.
	 */
	private static final String ACTION = "com.ralnelia.prayertime.action.";

	private Application app;
	private AdhanPlayService service;

	@Before
	public void startService() throws Exception {
		Host.reset();
		app = RuntimeEnvironment.getApplication();
		PrayerSettings settings = PrayerSettings.getInstance(app);
		settings.setLocation("Kaaba", 21.4225, 39.8262, 3);
		// Without media info for this data source the shadow player cannot prepare; 105000 ms of
		// duration and 0 ms of preparation delay leave room for the seconds the tests idle. The
		// source is built from the URI the settings report, so a changed default sound is still
		// covered.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(settings.getAdhanNotification())),
				new ShadowMediaPlayer.MediaInfo(105000, 0));
		// Only onCreate runs here; start commands come through send, not through the service
		// controller.
		service = Robolectric.buildService(AdhanPlayService.class).create().get();
	}

	private void send(String action) {
		// Calling onStartCommand directly, with flags 0 and start id 1 each time, runs the action
		// synchronously on the test thread.
		service.onStartCommand(new Intent(ACTION + action), 0, 1);
	}

	private int position() throws Exception {
		// Reads the private mediaPlayer field of the AdhanPlayer singleton by reflection; renaming
		// that field makes this throw NoSuchFieldException.
		Field field = AdhanPlayer.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		return ((MediaPlayer) field.get(AdhanPlayer.getInstance(app))).getCurrentPosition();
	}

	private String nextStartedService() {
		// getNextStartedService removes the intent it returns from the shadow's queue, so
		// successive calls walk through the queue and return null once it is empty; assertNull
		// therefore means no further start was requested.
		Intent intent = shadowOf(app).getNextStartedService();
		return intent == null ? null : intent.getAction();
	}

	@Test
	public void pauseAndResumeContinueWhereTheAdhanWas() throws Exception {
		send("PLAY");
		assertTrue(AdhanPlayService.isPlayerActive());
		// Moving the main looper clock 3 s forward should put the shadow player near 3000 ms,
		// within 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		send("PAUSE");
		assertFalse(AdhanPlayService.isPlayerActive());
		int paused = position();
		assertEquals(3000, paused, 100);
		// Five more seconds while paused must not move the position: after RESUME it is still
		// about the paused value, not about 8000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		send("RESUME");
		assertTrue(AdhanPlayService.isPlayerActive());
		assertEquals(paused, position(), 100);
		send("STOP");
		assertFalse(AdhanPlayService.isPlayerActive());
	}

	@Test
	public void vibrationFollowsItsPatternPausesResumesAndStops() {
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		send("VIBRATION");
		assertTrue(shadowOf(vibrator).isVibrating());
		// The vibration is expected to use the repeating pattern exposed as
		// AdhanPlayer.VIBRATION_PATTERN, not a single pulse.
		assertArrayEquals(AdhanPlayer.VIBRATION_PATTERN, shadowOf(vibrator).getPattern());
		assertTrue(AdhanPlayService.isPlayerActive());
		send("PAUSE");
		assertFalse(shadowOf(vibrator).isVibrating());
		send("RESUME");
		assertTrue(shadowOf(vibrator).isVibrating());
		send("STOP");
		assertFalse(shadowOf(vibrator).isVibrating());
		assertFalse(AdhanPlayService.isPlayerActive());
	}

	@Test
	public void unplugScreenOffCallAndFocusLossEachStopTheAdhan() {
		send("PLAY");
		// A plug event with state 1 must not stop playback; only the unplug event (state 0) queues
		// STOP.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStartedService());
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ACTION + "STOP", nextStartedService());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ACTION + "STOP", nextStartedService());

		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The call state change reaches the phone listener without idling the looper, so STOP is
		// already queued here.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(ACTION + "STOP", nextStartedService());

		// A transient focus loss queues nothing; only a permanent loss queues STOP.
		service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertNull(nextStartedService());
		service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertEquals(ACTION + "STOP", nextStartedService());

		// None of the queued STOP intents were delivered to the service, so the service is stopped
		// here by a direct call.
		send("STOP");
		assertFalse(AdhanPlayService.isPlayerActive());
	}

	@Test
	public void playOrStopDuringACallStopsTheAdhanOnce() {
		send("PLAY");
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_CALL);
		send("PLAY");
		assertFalse(AdhanPlayService.isPlayerActive());
		assertNull(nextStartedService());
		send("STOP");
		assertFalse(AdhanPlayService.isPlayerActive());
		assertNull(nextStartedService());
	}

	@Test
	public void alarmServiceOpensThePopupForThePrayer() {
		// Item 3 is the prayer the popup titles "Time for Asr".
		new AlarmService().onReceive(app, new Intent().putExtra(AlarmService.EXTRA_ITEM, 3));
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(PopupAlarm.class.getName(), popup.getComponent().getClassName());

		PopupAlarm activity = Robolectric.buildActivity(PopupAlarm.class, popup).setup().get();
		PrayerSettings settings = PrayerSettings.getInstance(app);
		// The expected time comes from the same calculation for today at the saved location, so
		// the assertion holds on any date.
		String asr = PrayerTimes.createForToday(new LocationInfo(settings.getLocation()), settings).getTime(3).getTime12h();
		assertEquals("Time for Asr", ((TextView) activity.findViewById(R.id.tv_adhan_title)).getText().toString());
		assertEquals(asr, ((TextView) activity.findViewById(R.id.tv_adhan_time)).getText().toString());
		// Showing the popup must also start the service with PLAY.
		assertEquals(ACTION + "PLAY", nextStartedService());
	}
}
