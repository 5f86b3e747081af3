/*
 * Checks prayer and qibla calculations for places saved through PrayerSettings against reference
 * values. Each test first resets the process singletons. It saves the place through settings so
 * the LocationInfo comes from stored data, then compares times within two minutes.
 */
package com.ralnelia.islam.prayer;

import static org.junit.Assert.*;

import com.ralnelia.islam.qibla.coord.QiblaResult;
import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.util.PrayerSettings;

import com.ralnelia.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reference times for New York (40.7128 N, 74.0060 W, UTC-5) on 2024-06-21 come from the npm
 * package adhan 4.4.6 (CalculationParameters('Other', 15, 15), Shafi'i and Hanafi), read in UTC-5:
 * Fajr 02:45, sunrise 04:25, Dhuhr 11:58, Asr 15:58 (Hanafi 17:12), Maghrib 19:31, Isha 21:11.
 * adhan rounds to the nearest minute and PrayerTime truncates, so two minutes are allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {

	@Before
	public void freshProcess() throws Exception {
		// Without this, PrayerSettings.getInstance would return the instance built in an earlier
		// test, along with its settings.
		Host.reset();
	}

	private static void assertTime(String expected, PrayerTime actual) {
		String[] hm = expected.split(":");
		// Both sides become minutes after midnight: 15:58 is 958, so 15:56 to 16:00 pass. Times
		// across midnight do not wrap, so 23:59 against 00:00 fails.
		int want = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
		int got = actual.getHour() * 60 + actual.getMinute();
		assertTrue("expected " + expected + " got " + actual.getTime24h(), Math.abs(want - got) <= 2);
	}

	private static LocationInfo savedPlace(PrayerSettings settings, String name, double lat, double lng, double gmt) {
		// getLocation returns the stored place; the assert below shows a trailing comma in the
		// name is dropped.
		settings.setLocation(name, lat, lng, gmt);
		return new LocationInfo(settings.getLocation());
	}

	@Test
	public void savedWesternPlaceGivesItsTimesAndHanafiMovesOnlyAsr() {
		PrayerSettings settings = PrayerSettings.getInstance(RuntimeEnvironment.getApplication());
		// Every calculation setting is set explicitly, so stored defaults cannot change the
		// result.
		settings.setFajrIshaMethod(4);
		settings.setAsrMethod(0);
		settings.setIslamicParty(0);
		settings.setHiLatiAdjustMethod(0);
		settings.setDaylightMethod(0);
		LocationInfo newYork = savedPlace(settings, "New York,", 40.7128, -74.006, -5);
		assertEquals("New York", newYork.name);

		PrayerTimes times = PrayerTimes.create(2024, 6, 21, newYork, settings);
		String[] expected = { "02:45", "04:25", "11:58", "15:58", "19:31", "21:11" };
		// Indices 0 to 5 are Fajr, sunrise, Dhuhr, Asr, Maghrib and Isha.
		for (int i = 0; i < 6; i++)
			assertTime(expected[i], times.getTime(i));

		settings.setAsrMethod(1);
		PrayerTimes hanafi = PrayerTimes.create(2024, 6, 21, newYork, settings);
		assertTime("17:12", hanafi.getTime(3));
		// Fajr and Isha must match exactly, not within two minutes, so the Asr method may move Asr
		// alone.
		assertEquals(times.getTime(0).getTime24h(), hanafi.getTime(0).getTime24h());
		assertEquals(times.getTime(5).getTime24h(), hanafi.getTime(5).getTime24h());

		settings.setDaylightMethod(1);
		PrayerTimes summer = PrayerTimes.create(2024, 6, 21, newYork, settings);
		// Daylight method 1 moves Maghrib from 19:31 to 20:31, one hour later.
		assertTime("20:31", summer.getTime(4));
	}

	@Test
	public void qiblaOfASavedCityPointsToTheKaaba() {
		PrayerSettings settings = PrayerSettings.getInstance(RuntimeEnvironment.getApplication());
		// adhan 4.4.6 Qibla(51.5074, -0.1278) = 118.99 degrees; the great circle is about 4790 km.
		QiblaResult london = savedPlace(settings, "London", 51.5074, -0.1278, 0).getQibla();
		// The bearing is allowed 0.05 degrees and the distance 20 km.
		assertEquals(118.99, london.trueBearing, 0.05);
		assertEquals(4790, london.distance, 20);
		// The magnetic bearing must equal the true bearing minus the declination.
		assertEquals(london.trueBearing - london.declination, london.magneticBearing, 1e-9);
	}
}
