package com.ralnelia.prayertime.util;

import static org.junit.Assert.*;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import com.ralnelia.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrayerSettingsTest {

	@Before
	public void freshProcess() throws Exception {
		Host.reset();
	}

	private static JSONArray userAdhans(PrayerSettings settings) throws Exception {
		return new JSONObject(settings.getUserAdhanList()).getJSONArray("FILES");
	}

	@Test
	public void userAdhanListKeepsEachFileOnceAndRemovesIt() throws Exception {
		PrayerSettings settings = PrayerSettings.getInstance(RuntimeEnvironment.getApplication());
		Uri makkah = Uri.parse("file:///sdcard/makkah.mp3");
		Uri madinah = Uri.parse("file:///sdcard/madinah.mp3");

		assertFalse(settings.removeUserAdhan("Makkah", makkah));
		assertTrue(settings.addUserAdhan("Makkah", makkah));
		assertTrue(settings.addUserAdhan("Madinah", madinah));
		assertTrue(settings.addUserAdhan("MAKKAH", makkah));
		JSONArray files = userAdhans(settings);
		assertEquals(2, files.length());
		assertEquals("Madinah", new JSONObject(files.get(0).toString()).getString("TITLE"));
		assertEquals("MAKKAH", new JSONObject(files.get(1).toString()).getString("TITLE"));

		assertTrue(settings.removeUserAdhan("madinah", madinah));
		files = userAdhans(settings);
		assertEquals(1, files.length());
		assertEquals(makkah.toString(), new JSONObject(files.get(0).toString()).getString("URI"));
	}

	@Test
	public void reminderChoiceMapsToMinutesBeforeThePrayer() {
		PrayerSettings settings = PrayerSettings.getInstance(RuntimeEnvironment.getApplication());
		int[] expected = { -15, -10, -5, 0, 0 };
		for (int choice = 0; choice < expected.length; choice++) {
			settings.setAdhanNotificationReminder(choice);
			assertEquals(expected[choice], settings.getReminderOffset());
		}
	}
}
