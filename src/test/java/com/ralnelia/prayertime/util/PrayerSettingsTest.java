/*
 * Checks PrayerSettings from a reset host: the user adhan list stored as JSON with a FILES array
 * of TITLE and URI entries, saving a location whose name is empty, and the mapping from reminder
 * choice to minutes before the prayer.
 */
package com.ralnelia.prayertime.util;

import static org.junit.Assert.*;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import com.ralnelia.Host;
import com.ralnelia.islam.qibla.location.LocationInfo;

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
		// Parses the stored list string and returns its FILES array; a setting that is not such an
		// object makes this throw JSONException.
		return new JSONObject(settings.getUserAdhanList()).getJSONArray("FILES");
	}

	@Test
	public void userAdhanListKeepsEachFileOnceAndRemovesIt() throws Exception {
		PrayerSettings settings = PrayerSettings.getInstance(RuntimeEnvironment.getApplication());
		Uri makkah = Uri.parse("file:///sdcard/makkah.mp3");
		Uri madinah = Uri.parse("file:///sdcard/madinah.mp3");

		// Removing from an empty list returns false.
		assertFalse(settings.removeUserAdhan("Makkah", makkah));
		assertTrue(settings.addUserAdhan("Makkah", makkah));
		assertTrue(settings.addUserAdhan("Madinah", madinah));
		// Adding a URI that is already listed returns true but does not grow the list: the old
		// entry is dropped and the new one, with the new title, goes to the end, giving Madinah
		// then MAKKAH.
		assertTrue(settings.addUserAdhan("MAKKAH", makkah));
		JSONArray files = userAdhans(settings);
		assertEquals(2, files.length());
		assertEquals("Madinah", new JSONObject(files.get(0).toString()).getString("TITLE"));
		assertEquals("MAKKAH", new JSONObject(files.get(1).toString()).getString("TITLE"));

		// Removal succeeds even though the title differs in case from the stored "Madinah".
		assertTrue(settings.removeUserAdhan("madinah", madinah));
		files = userAdhans(settings);
		assertEquals(1, files.length());
		assertEquals(makkah.toString(), new JSONObject(files.get(0).toString()).getString("URI"));

		// A title with a quote and a backslash is kept as it is, and can be removed again.
		assertTrue(settings.addUserAdhan("Fajr \"Makkah\" \\ 2", madinah));
		// Index 1, because the new entry follows the Makkah entry that remains.
		assertEquals("Fajr \"Makkah\" \\ 2", new JSONObject(userAdhans(settings).get(1).toString()).getString("TITLE"));
		assertTrue(settings.removeUserAdhan("Fajr \"Makkah\" \\ 2", madinah));
		assertEquals(1, userAdhans(settings).length());
	}

	@Test
	public void locationWithoutANameIsStillSaved() {
		PrayerSettings settings = PrayerSettings.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(settings.setLocation("", 21.5, 39.25, 3));
		LocationInfo saved = new LocationInfo(settings.getLocation());
		assertEquals("", saved.name);
		// Tolerance is one second of arc, 1/3600 of a degree.
		assertEquals(39.25, saved.coordinates.longitude.toDecimal(), 1 / 3600.0);
	}

	@Test
	public void reminderChoiceMapsToMinutesBeforeThePrayer() {
		PrayerSettings settings = PrayerSettings.getInstance(RuntimeEnvironment.getApplication());
		// Choices 0 to 2 give 15, 10 and 5 minutes before the prayer; choices 3 and 4 both give no
		// offset.
		int[] expected = { -15, -10, -5, 0, 0 };
		for (int choice = 0; choice < expected.length; choice++) {
			settings.setAdhanNotificationReminder(choice);
			assertEquals(expected[choice], settings.getReminderOffset());
		}
	}
}
