/*
 * Launches the main tab activity under Robolectric and checks its start-up routing, the
 * prayer-times list, the alarm bells and the adhan play button. Most tests first save a place on
 * the meridian of the device's zone with the clock near 13:00. That makes Dhuhr the current prayer
 * and lets today's times be recomputed independently for comparison. Each test resets process
 * state, and teardown restores the default time zone.
 */
package com.ralnelia.prayertime.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.Host;
import com.ralnelia.islam.prayer.PrayerTimes;
import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.samsung.R;
import com.ralnelia.prayertime.util.AdhanPlayService;
import com.ralnelia.prayertime.util.AdhanPlayer;
import com.ralnelia.prayertime.util.PrayerSettings;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TabMainTest {

	private final TimeZone deviceZone = TimeZone.getDefault();
	private Application app;

	@Before
	public void freshProcess() throws Exception {
		Host.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(deviceZone);
	}

	/**
	 * Puts the device clock at about 13:00 and saves a place on the meridian of the same
	 * zone, so that Dhuhr has begun and Asr has not.
	 */
	private PrayerSettings savedPlaceAtOnePm() {
		int offset = Host.deviceClockAt(13);
		PrayerSettings settings = PrayerSettings.getInstance(app);
		// Longitude is 15 degrees per zone hour, so offset 3 gives 45 degrees east.
		settings.setLocation("Null Island", 0.5, 15 * offset, offset);
		return settings;
	}

	private TabMain launch() throws InterruptedException {
		TabMain activity = Robolectric.buildActivity(TabMain.class).setup().get();
		// Idling lets work posted during setup, such as a redirect or filling the list, finish
		// before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void launchWithoutLocationOpensSetLocation() throws Exception {
		TabMain activity = launch();
		// With no saved place the activity starts SetLocation straight away.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(SetLocation.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void prayerTabListsTodaysTimesWithTheCurrentOneHighlighted() throws Exception {
		PrayerSettings settings = savedPlaceAtOnePm();
		TabMain activity = launch();
		// With a place saved there is no redirect.
		assertNull(shadowOf(activity).getNextStartedActivity());

		Calendar today = Calendar.getInstance();
		PrayerTimes expected = PrayerTimes.create(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DATE), new LocationInfo(settings.getLocation()), settings);
		ListView list = activity.findViewById(R.id.lv_adhan);
		ListAdapter rows = list.getAdapter();
		assertEquals(5, rows.getCount());
		String[] names = { "Fajr", "Dhuhr", "Asr", "Maghrib", "Isha" };
		// The list shows five prayers and skips index 1 of the computed times, so row i maps to
		// prayers[i].
		int[] prayers = { 0, 2, 3, 4, 5 };
		// The highlight colour is looked up through its drawable id. Only a ColorDrawable
		// background of exactly that colour counts as highlighted.
		int highlight = app.getResources().getColor(R.drawable.current_bar_list);
		for (int i = 0; i < 5; i++) {
			android.view.View row = rows.getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_adhan_title)).getText().toString());
			String time = ((TextView) row.findViewById(R.id.tv_adhan_time)).getText().toString();
			PrayerTimesFragment fragment = (PrayerTimesFragment) activity.getFragmentManager().findFragmentByTag("tab_praytime");
			// The expected text follows whichever clock format the fragment uses.
			assertEquals(fragment.use24HourFormat() ? expected.getTime(prayers[i]).getTime24h()
					: expected.getTime(prayers[i]).getTime12h(), time);
			boolean highlighted = row.findViewById(R.id.ll_adhan_row).getBackground() instanceof ColorDrawable
					&& ((ColorDrawable) row.findViewById(R.id.ll_adhan_row).getBackground()).getColor() == highlight;
			// At about 13:00 only Dhuhr, prayer index 2, may be highlighted.
			assertEquals("row " + names[i], prayers[i] == 2, highlighted);
		}

		// Resumed on a later day than it was attached, the tab shows that day's date.
		PrayerTimesFragment fragment = (PrayerTimesFragment) activity.getFragmentManager().findFragmentByTag("tab_praytime");
		// Moving the fragment's calendar back a day mimics resuming on a later day, and onResume
		// must reset the date label to today.
		fragment.calendar.add(Calendar.DATE, -1);
		fragment.onResume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(android.text.format.DateFormat.format("yyyy/MM/dd", today).toString(),
				((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
	}

	@Test
	public void bellTogglesThePrayerAlarmAndReschedules() throws Exception {
		PrayerSettings settings = savedPlaceAtOnePm();
		TabMain activity = launch();
		ListView list = activity.findViewById(R.id.lv_adhan);
		// Row 4 is Isha, prayer index 5, and its bell starts off.
		ImageView bell = rows(list, 4).findViewById(R.id.iv_adhan_alarm);
		assertFalse(settings.isPrayerNotificationOn(5));

		bell.performClick();
		// Each click flips the stored flag and swaps the icon; turning it on must also leave an
		// alarm scheduled.
		assertTrue(settings.isPrayerNotificationOn(5));
		assertEquals(R.drawable.alarm_icon_on, shadowOf(bell.getDrawable()).getCreatedFromResId());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

		bell.performClick();
		assertFalse(settings.isPrayerNotificationOn(5));
		assertEquals(R.drawable.alarm_icon_off, shadowOf(bell.getDrawable()).getCreatedFromResId());
	}

	private static android.view.View rows(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void playButtonStartsAndStopsTheAdhanAndItsIconFollows() throws Exception {
		savedPlaceAtOnePm();
		TabMain activity = launch();
		String adhan = PrayerSettings.getInstance(app).getAdhanNotification();
		// The player can only prepare the adhan once playback info for its URI is registered.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(adhan)),
				new ShadowMediaPlayer.MediaInfo(105000, 0));
		// The service is created by hand because startService is only recorded, not run. Each
		// captured intent is delivered through onStartCommand with a rising start id.
		AdhanPlayService service = Robolectric.buildService(AdhanPlayService.class).create().get();
		ImageView icon = activity.findViewById(R.id.iv_adhan_play);
		assertEquals(R.drawable.button_play, shadowOf(icon.getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.ll_adhan_play).performClick();
		Intent play = shadowOf(app).getNextStartedService();
		assertEquals("com.ralnelia.prayertime.action.PLAY", play.getAction());
		service.onStartCommand(play, 0, 1);
		assertTrue(AdhanPlayer.getInstance(app).isActive());
		// The icon follows the player's state: stop while it plays, play otherwise.
		assertEquals(R.drawable.button_stop, shadowOf(icon.getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.ll_adhan_play).performClick();
		Intent stop = shadowOf(app).getNextStartedService();
		assertEquals("com.ralnelia.prayertime.action.STOP", stop.getAction());
		service.onStartCommand(stop, 0, 2);
		assertFalse(AdhanPlayer.getInstance(app).isActive());
		assertEquals(R.drawable.button_play, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
