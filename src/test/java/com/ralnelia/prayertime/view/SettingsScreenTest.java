/*
 * Exercises the settings activity against the stored-settings singleton of the same simple name,
 * which is why that one is written fully qualified. Clicking a row opens a single-choice dialog
 * preset to the stored value: OK writes the pick and relabels the row, while Cancel writes
 * nothing. Check rows toggle and store at once, and the adhan row previews audio and can open a
 * media picker. Setup saves a place and registers playback info for the default adhan before
 * building the screen, and teardown empties the fake media library that the picker tests fill.
 */
package com.ralnelia.prayertime.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralnelia.Device;
import com.ralnelia.Host;
import com.ralnelia.islam.prayer.PrayerTimes;
import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.samsung.R;
import com.ralnelia.prayertime.util.AdhanPlayer;
import com.ralnelia.prayertime.util.RingtoneList;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private Application app;
	private com.ralnelia.prayertime.util.PrayerSettings stored;
	/**
	 * The controller is kept so that tests can recreate, pause and resume the same screen.
	 */
	private ActivityController<PrayerSettings> controller;
	private PrayerSettings screen;

	@Before
	public void openSettings() throws Exception {
		Host.reset();
		app = RuntimeEnvironment.getApplication();
		stored = com.ralnelia.prayertime.util.PrayerSettings.getInstance(app);
		stored.setLocation("Kaaba", 21.4225, 39.8262, 3);
		// ShadowMediaPlayer only prepares sources it has info for; this one gets a duration of
		// 105000 ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(stored.getAdhanNotification())),
				new ShadowMediaPlayer.MediaInfo(105000, 0));
		controller = Robolectric.buildActivity(PrayerSettings.class).setup();
		screen = controller.get();
	}

	@After
	public void emptyMediaLibrary() {
		Device.MediaLibrary.files.clear();
	}

	private String label(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private boolean checkedRow(int row) {
		// Row views are built fresh from the adapter rather than read from the list, so the result
		// reflects the adapter's checked state and needs no layout pass.
		ListView list = screen.dialog.findViewById(R.id.lv_popup_single_choice);
		return ((RadioButton) list.getAdapter().getView(row, null, list).findViewById(R.id.rb_popup_choice)).isChecked();
	}

	private void pick(int row) {
		ListView list = screen.dialog.findViewById(R.id.lv_popup_single_choice);
		// Clicks the row as a tap would, passing the row number as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private void press(int button) {
		screen.dialog.findViewById(button).performClick();
		// Idling the main looper runs anything the click posted, such as dismissing the dialog or
		// scheduling alarms, before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private File audioFile(String name) throws Exception {
		// Writes a three-byte file under external storage so the path exists. It is never really
		// played, because playback info is registered separately by URI.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		return file;
	}

	@Test
	public void choiceRowsOpenWithTheStoredChoiceAndOkStoresThePick() {
		// Each entry holds the clickable row id, its label id, the string array that labels the
		// choices, and the index to pick.
		int[][] rows = {
			{ R.id.ll_prayer_calc_method, R.id.tv_prayer_calc_method_option, R.array.prayer_calc_method, 0 },
			{ R.id.ll_asr_calc_method, R.id.tv_asr_calc_method_option, R.array.asr_calc_method, 1 },
			{ R.id.ll_high_latitutes_adjustment_method, R.id.tv_high_latitutes_adjustment_method_option, R.array.high_latitude, 2 },
			{ R.id.ll_reminder, R.id.tv_reminder_option, R.array.adhan_notification_reminder, 0 },
			{ R.id.ll_quran_font_size, R.id.tv_quran_font_size_option, R.array.quran_font_size, 6 },
		};
		// These values are read before any click and in the same order as the rows, so each dialog
		// can be checked to open on the stored choice.
		int[] before = { stored.getFajrIshaMethod(), stored.getAsrMethod(), stored.getHiLatiAdjustMethod(),
				stored.getAdhanNotificationReminder(), stored.getQuranFontSize() };
		for (int i = 0; i < rows.length; i++) {
			screen.findViewById(rows[i][0]).performClick();
			assertTrue(screen.dialog.isShowing());
			assertTrue(checkedRow(before[i]));
			pick(rows[i][3]);
			press(R.id.tv_button_ok);
			assertFalse(screen.dialog.isShowing());
			// After OK the row label must show the picked entry of its array, for example entry 6
			// of the font-size array.
			assertEquals(app.getResources().getStringArray(rows[i][2])[rows[i][3]], label(rows[i][1]));
		}
		assertEquals(0, stored.getFajrIshaMethod());
		assertEquals(1, stored.getAsrMethod());
		assertEquals(2, stored.getHiLatiAdjustMethod());
		// Reminder choice 0 is stored as an offset of -15 minutes, so this getter reads the offset
		// and not the index.
		assertEquals(-15, stored.getReminderOffset());
		assertEquals(6, stored.getQuranFontSize());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Storing a calculation choice must leave a prayer alarm scheduled.
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

		// Umm al-Qura: Isha 90 minutes after Maghrib.
		PrayerTimes times = PrayerTimes.create(2025, 3, 1, new LocationInfo(stored.getLocation()), stored);
		// Indexes 4 and 5 are Maghrib and Isha, turned into minutes of the day. The one-minute
		// allowance covers rounding.
		int maghrib = times.getTime(4).getHour() * 60 + times.getTime(4).getMinute();
		int isha = times.getTime(5).getHour() * 60 + times.getTime(5).getMinute();
		assertEquals(90, isha - maghrib, 1);
	}

	@Test
	public void cancelStoresNothingAndRecreatingKeepsTheOpenDialog() {
		screen.findViewById(R.id.ll_asr_calc_method).performClick();
		pick(1);
		press(R.id.tv_button_cancel);
		// Cancel after a pick leaves the Asr method at 0.
		assertEquals(0, stored.getAsrMethod());

		screen.findViewById(R.id.ll_asr_calc_method).performClick();
		pick(1);
		// Recreating the screen with the dialog open and row 1 picked but not confirmed must bring
		// the dialog back with that selection, while still storing nothing.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		screen = controller.get();
		assertTrue(screen.dialog.isShowing());
		assertEquals(1, screen.dialog.getSelectedIndex());
		assertTrue(checkedRow(1));
		assertEquals(0, stored.getAsrMethod());
	}

	@Test
	public void checkRowsFlipTheirBoxAndStoreIt() {
		screen.findViewById(R.id.ll_daylightsavings).performClick();
		assertTrue(((CheckBox) screen.findViewById(R.id.cv_daylightsavings_option)).isChecked());
		assertEquals(1, stored.getDaylightMethod());
		screen.findViewById(R.id.ll_daylightsavings).performClick();
		assertEquals(0, stored.getDaylightMethod());

		screen.findViewById(R.id.ll_quran_translation).performClick();
		assertTrue(((CheckBox) screen.findViewById(R.id.cv_quran_translation_option)).isChecked());
		assertTrue(stored.isQuranTranslation());
	}

	@Test
	public void adhanRowPreviewsStoresOnOkAndKeepsTheOldOneOnCancel() throws Exception {
		Robolectric.setupContentProvider(Device.MediaLibrary.class, "media");
		Device.MediaLibrary.files.add(new String[] { "Takbir", audioFile("Music/takbir.mp3").getPath() });
		Uri takbir = Uri.parse("content://media/external/audio/media/1");
		stored.addUserAdhan("Takbir", takbir);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, takbir), new ShadowMediaPlayer.MediaInfo(5000, 0));
		String defaultAdhan = stored.getAdhanNotification();
		// Pausing and resuming lets the screen reload its adhan list, which now includes the user
		// adhan.
		controller.pause().resume();

		screen.findViewById(R.id.ll_adhan_notification).performClick();
		// Row 1 is the added user adhan: tapping it starts a preview, and OK must store its URI
		// and stop the preview.
		pick(1);
		assertTrue(AdhanPlayer.getInstance(app).isActive());
		press(R.id.tv_button_ok);
		assertEquals(takbir.toString(), stored.getAdhanNotification());
		assertEquals("Takbir", label(R.id.tv_adhan_notification_option));
		assertFalse(AdhanPlayer.getInstance(app).isActive());

		screen.findViewById(R.id.ll_adhan_notification).performClick();
		assertTrue(checkedRow(1));
		// Picking the default row and then cancelling must keep the user adhan stored.
		pick(0);
		press(R.id.tv_button_cancel);
		assertEquals(takbir.toString(), stored.getAdhanNotification());
		assertNotEquals(defaultAdhan, stored.getAdhanNotification());

		// On a new screen, OK with no row tapped keeps the row shown checked.
		screen = Robolectric.buildActivity(PrayerSettings.class).setup().get();
		screen.findViewById(R.id.ll_adhan_notification).performClick();
		assertTrue(checkedRow(1));
		press(R.id.tv_button_ok);
		assertEquals(takbir.toString(), stored.getAdhanNotification());
		assertEquals("Takbir", label(R.id.tv_adhan_notification_option));
	}

	@Test
	public void middleButtonWithoutAudioFilesSaysSo() {
		screen.findViewById(R.id.ll_adhan_notification).performClick();
		// With the media library empty, no picker opens and a toast says there are no audio files.
		press(R.id.tv_button_middle);
		assertEquals(app.getString(R.string.str_no_mp3file), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mediaListPreviewsAndStoresThePickedTrackAsTheAdhan() throws Exception {
		Robolectric.setupContentProvider(Device.MediaLibrary.class, "media");
		Device.MediaLibrary.files.add(new String[] { "Adhan Madinah", audioFile("Music/madinah.mp3").getPath() });
		Device.MediaLibrary.files.add(new String[] { "Adhan Aqsa", audioFile("Music/aqsa.mp3").getPath() });
		Uri aqsa = Uri.parse("content://media/external/audio/media/2");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, aqsa), new ShadowMediaPlayer.MediaInfo(5000, 0));
		screen = Robolectric.buildActivity(PrayerSettings.class).setup().get();

		screen.findViewById(R.id.ll_adhan_notification).performClick();
		press(R.id.tv_button_middle);
		// Robolectric only records the started picker, so the test builds the picker itself from
		// the captured intent.
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaList.class.getName(), picker.getComponent().getClassName());

		MediaList list = Robolectric.buildActivity(MediaList.class, picker).setup().get();
		ListView tracks = list.findViewById(R.id.lv_list);
		assertEquals(2, tracks.getAdapter().getCount());
		list.findViewById(R.id.tv_button_cancel).performClick();
		// Cancel finishes the picker without adding a user adhan, so the list stays null.
		assertTrue(list.isFinishing());
		assertNull(stored.getUserAdhanList());

		list = Robolectric.buildActivity(MediaList.class, picker).setup().get();
		tracks = list.findViewById(R.id.lv_list);
		// Row 0 is the Aqsa track, id 2, though it was added second. Tapping it starts a preview;
		// OK then stops the preview, stores its URI as the adhan and adds its title to the
		// ringtone list.
		tracks.performItemClick(tracks.getAdapter().getView(0, null, tracks), 0, 0);
		assertTrue(AdhanPlayer.getInstance(app).isActive());
		list.findViewById(R.id.tv_button_ok).performClick();
		assertFalse(AdhanPlayer.getInstance(app).isActive());
		assertEquals(aqsa.toString(), stored.getAdhanNotification());
		assertTrue(java.util.Arrays.asList(new RingtoneList(app).getTitles()).contains("Adhan Aqsa"));
	}

	@Test
	public void locationAndVersionRowsOpenTheirScreens() {
		screen.findViewById(R.id.ll_location).performClick();
		// The location row opens SetLocation, and the version row opens Version, which must show
		// "1.0.2".
		assertEquals(SetLocation.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.ll_version).performClick();
		Intent version = shadowOf(screen).getNextStartedActivity();
		assertEquals(Version.class.getName(), version.getComponent().getClassName());
		Version about = Robolectric.buildActivity(Version.class, version).setup().get();
		assertEquals("1.0.2", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
	}
}
