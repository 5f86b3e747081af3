/*
 * Test helpers that act as the process and clock around the app. reset clears static singletons
 * through reflection. waitFor drives the main looper while background threads work. deviceClockAt
 * moves the default time zone so the wall clock reads a chosen hour.
 */
package com.ralnelia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * What the device does around the app in a test: a fresh process, and a main looper that runs
 * while the app's own threads work.
 */
public class Host {

	/**
	 * The first entry of each row is a class name and the rest are its static fields; any renamed
	 * class or field makes reset throw.
	 */
	private static final String[][] FIELDS = {
		{ "com.ralnelia.prayertime.util.PrayerSettings", "instance", "prefs", "editor" },
		{ "com.ralnelia.prayertime.util.AdhanPlayer", "instance" },
		{ "com.ralnelia.quran.db.BaseDatabase", "dbDirectory" },
		{ "com.ralnelia.quran.db.DatabaseProvider", "searchDatabase", "translationDatabase" },
		{ "com.ralnelia.samsung.always.CardNotifier", "instance" },
	};

	/**
	 * The app keeps process-wide singletons in static fields; Robolectric reuses one class loader
	 * for every test, so each test starts them afresh as a new process would.
	 */
	public static void reset() throws Exception {
		for (String[] row : FIELDS) {
			Class<?> type = Class.forName(row[0]);
			for (int i = 1; i < row.length; i++) {
				Field field = type.getDeclaredField(row[i]);
				field.setAccessible(true);
				// Passing null as the target works only because these fields are static.
				field.set(null, null);
			}
		}
		// installed is a primitive boolean, so it is set to false; setting null on it would throw
		// IllegalArgumentException.
		Field installed = Class.forName("com.ralnelia.quran.db.BaseDatabase").getDeclaredField("installed");
		installed.setAccessible(true);
		installed.set(null, false);
	}

	/**
	 * Runs the main looper until the condition holds, for at most five seconds.
	 */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds with 10 ms sleeps make about five seconds plus idling time; on timeout it
		// returns false rather than throwing.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(10);
		}
		return false;
	}

	/**
	 * Moves the device to a whole-hour time zone in which its clock reads the given hour (the
	 * minutes stay); returns that zone's offset from UTC in hours.
	 */
	public static int deviceClockAt(int hour) {
		// Example: with UTC at 09:xx and hour 12, floorMod(12 - 9 + 11, 24) - 11 = 3, so GMT+3.
		// The shift keeps offsets within -11 to +12, and the UTC minutes carry over unchanged.
		int offset = Math.floorMod(hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 11, 24) - 11;
		// Formats as GMT+3 or GMT-11. Calendars created before this call keep their old zone.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
		return offset;
	}
}
