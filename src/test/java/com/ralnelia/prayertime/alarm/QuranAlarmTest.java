/*
 * Robolectric tests of the prayer alarm path, from scheduling through the receiver and the alarm
 * screen to the adhan service. Service intents are read one at a time from the application shadow,
 * so each read consumes one start. Every test starts from a fresh process with the Kaaba saved as
 * the place. Tests that move the default zone have it restored afterwards.
 */
package com.ralnelia.prayertime.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ralnelia.Host;
import com.ralnelia.islam.qibla.QiblaLib;
import com.ralnelia.prayertime.samsung.R;
import com.ralnelia.prayertime.util.PrayerSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class QuranAlarmTest {

	private static final String PLAY = "com.ralnelia.prayertime.action.PLAY";
	private static final String STOP = "com.ralnelia.prayertime.action.STOP";

	/**
	 * JUnit builds a new instance per test, so this captures the zone before deviceClockAt can
	 * change it.
	 */
	private final TimeZone deviceZone = TimeZone.getDefault();
	private Application app;
	private AlarmManager alarms;

	@Before
	public void freshProcess() throws Exception {
		Host.reset();
		app = RuntimeEnvironment.getApplication();
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		PrayerSettings.getInstance(app).setLocation("Kaaba", 21.4225, 39.8262, 3);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(deviceZone);
	}

	/**
	 * Each call removes one intent from the shadow's queue, so the order of reads matches the
	 * order of starts.
	 */
	private String nextStartedService() {
		Intent intent = shadowOf(app).getNextStartedService();
		return intent == null ? null : intent.getAction();
	}

	private QuranAlarmActivity alarmScreen(int prayer) {
		Intent intent = new Intent(app, QuranAlarmActivity.class);
		intent.putExtra("alparam", prayer);
		// altime is set to the current time.
		intent.putExtra("altime", System.currentTimeMillis());
		return Robolectric.buildActivity(QuranAlarmActivity.class, intent).setup().get();
	}

	/**
	 * Saves a place whose Dhuhr falls half a minute into the next minute of a device clock near
	 * noon, with its bell on, so the alarm that scheduleNext sets is due within a minute.
	 */
	private void placeWithDhuhrInTheNextMinute() {
		// A clock near noon keeps the target far from midnight, so the date passed to
		// getPrayerTimes is the alarm's day.
		int offset = Host.deviceClockAt(12);
		Calendar now = Calendar.getInstance();
		// Example: at 12:20 this gives 12 + 21.5/60 ≈ 12.358 h, that is 12:21:30.
		double target = now.get(Calendar.HOUR_OF_DAY) + (now.get(Calendar.MINUTE) + 1.5) / 60.0;
		PrayerSettings settings = PrayerSettings.getInstance(app);
		settings.setIslamicParty(0);
		settings.setPrayerNotification(2, true);
		// This is Dhuhr for longitude 0 in the same zone; index 2 is the prayer the assertions
		// below name Dhuhr.
		double dhuhrAtMeridian = QiblaLib.getInstance().getPrayerTimes(21.4, 0, now.get(Calendar.YEAR),
				now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE), 0, offset)[2];
		// Solar noon moves one hour earlier per 15 degrees east. If longitude 0 gave 15.2 h, the
		// place would sit 15 × (15.2 - 12.358) ≈ 42.6 degrees east, putting Dhuhr at the target.
		settings.setLocation("Noon", 21.4, 15 * (dhuhrAtMeridian - target), offset);
	}

	@Test
	public void dueAlarmSchedulesTheNextAndOpensTheAlarmScreen() throws Exception {
		placeWithDhuhrInTheNextMinute();
		assertTrue(AlarmScheduler.scheduleNext(app));
		// The saved intent of the pending alarm is the one the receiver would get.
		ShadowAlarmManager.ScheduledAlarm due = shadowOf(alarms).getNextScheduledAlarm();
		Intent fired = shadowOf(due.operation).getSavedIntent();
		assertEquals(2, fired.getIntExtra("alparam", -1));
		long wait = due.triggerAtTime - System.currentTimeMillis();
		assertTrue(wait > 0 && wait <= 60000);
		// The test really sleeps until the trigger time, up to a minute, so the receiver sees the
		// clock past the alarm.
		Thread.sleep(wait + 100);

		new QuranAlaramReceiver().onReceive(app, fired);
		// A trigger later than the fired one shows the receiver scheduled the next alarm.
		assertTrue(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime > due.triggerAtTime);
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals(QuranAlarmActivity.class.getName(), screen.getComponent().getClassName());
		QuranAlarmActivity activity = Robolectric.buildActivity(QuranAlarmActivity.class, screen).setup().get();
		assertEquals("Dhuhr", ((TextView) activity.findViewById(R.id.tv_pray_name)).getText().toString());
		// The screen shows the trigger time as hh:mm a in the default zone and locale.
		assertEquals(new SimpleDateFormat("hh:mm a").format(new Date(due.triggerAtTime)),
				((TextView) activity.findViewById(R.id.tv_pray_time)).getText().toString());
		// PLAY is started when the screen opens.
		assertEquals(PLAY, nextStartedService());
	}

	@Test
	public void alarmOutsideItsMinuteOpensNothingButSetsTheNextAndTimeChangeReschedules() {
		Intent stale = new Intent("com.ralnelia.prayertime.alarm.ALARMACTION");
		stale.putExtra("alparam", 0);
		// An alarm stamped an hour ago opens no screen but still schedules the next one.
		stale.putExtra("altime", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
		new QuranAlaramReceiver().onReceive(app, stale);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

		new AlarmScheduler(app).cancelAlarm();
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		// A time change makes the receiver schedule again after a cancel.
		new QuranAlaramReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void ringerModeChoosesSoundVibrationOrNothing() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		alarmScreen(0);
		// In vibrate mode the screen starts the VIBRATION service instead of PLAY; in silent mode
		// it starts nothing.
		assertEquals("com.ralnelia.prayertime.action.VIBRATION", nextStartedService());
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		alarmScreen(0);
		assertNull(nextStartedService());
	}

	/**
	 * Drags the alarm view's tab from its centre by the given share of the view's width.
	 */
	private static Bitmap drawn(QuranAlarmView view) {
		// Renders the view into a new bitmap of its current size.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void swipe(QuranAlarmActivity activity, float share) {
		QuranAlarmView view = activity.findViewById(R.id.alarm_view);
		// The view is drawn once before touching, as a shown screen would be before a finger
		// lands.
		drawn(view);
		// A share of 1/3 ends a third of the width to the right of centre; 0 is a press and
		// release in place.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, end = x + view.getWidth() * share;
		long t = SystemClock.uptimeMillis();
		// Down, move and up are stamped 0, 50 and 100 ms after t.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, end, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, end, y, 0));
		// Idling 200 ms lets any work the view posted during the gesture run.
		shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
	}

	@Test
	public void swipeStopsTheAdhanAndCloses() {
		QuranAlarmActivity activity = alarmScreen(4);
		assertEquals(PLAY, nextStartedService());
		QuranAlarmView view = activity.findViewById(R.id.alarm_view);
		assertTrue(view.animating);
		int[] arrows = view.alphas.clone();
		// 160 ms covers two 80 ms steps, so the arrow alphas must have changed.
		shadowOf(Looper.getMainLooper()).idleFor(160, TimeUnit.MILLISECONDS);
		assertFalse("the arrows move every 80 ms", java.util.Arrays.equals(arrows, view.alphas));
		// Drawn again with nothing changed, the view shows the same picture.
		assertTrue(drawn(view).sameAs(drawn(view)));
		// A third-of-width swipe starts STOP and finishes the activity.
		swipe(activity, 1 / 3f);
		assertEquals(STOP, nextStartedService());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shortSwipeKeepsTheAlarmAndBackStopsIt() {
		QuranAlarmActivity activity = alarmScreen(4);
		// This read discards the PLAY started on opening, so the next read sees only what the
		// gesture and the back press start.
		nextStartedService();
		swipe(activity, 0);
		assertNull(nextStartedService());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertEquals(STOP, nextStartedService());
	}

	@Test
	public void ringingCallStopsTheAdhanAndIdleRestartsIt() {
		alarmScreen(0);
		assertEquals(PLAY, nextStartedService());
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Setting the call state to ringing starts STOP, and setting it back to idle starts PLAY
		// again.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(STOP, nextStartedService());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(PLAY, nextStartedService());
	}
}
