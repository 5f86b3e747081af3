/*
 * Drives the location-picking activity under Robolectric with a shadow location manager and a
 * stubbed geocoder. The tests check that a GPS fix becomes a stored place with country-based
 * calculation defaults and a scheduled prayer alarm, and that losing GPS falls back to the network
 * path and then to a retry dialog. Each test starts from Host.reset() with a geocoder that answers
 * with one fixed Cairo address. Teardown clears that address, restores the default time zone and
 * cancels whichever provider timers the activity started, so none fires into the next test.
 */
package com.ralnelia.prayertime.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.ralnelia.Device;
import com.ralnelia.Host;
import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.util.PrayerSettings;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetLocationTest {

	private Context app;
	private ShadowLocationManager locations;

	@Before
	public void freshProcess() throws Exception {
		Host.reset();
		app = RuntimeEnvironment.getApplication();
		// Through the shadow the tests can see registered listeners, switch providers off and push
		// fixes into the activity.
		locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		Address cairo = new Address(Locale.US);
		cairo.setAddressLine(0, "Tahrir Square, Cairo");
		cairo.setCountryCode("EG");
		// Every reverse-geocoding lookup returns this address until teardown clears it, so the
		// stored name and the country code "EG" come from here and not from the coordinates.
		Device.GeocodingService.address = cairo;
	}

	private SetLocation activity;
	private final java.util.TimeZone deviceZone = java.util.TimeZone.getDefault();

	@After
	public void noAddressNorTimers() {
		Device.GeocodingService.address = null;
		java.util.TimeZone.setDefault(deviceZone);
		if (activity.networkTimer != null)
			activity.networkTimer.cancel();
		if (activity.gpsTimer != null)
			activity.gpsTimer.cancel();
	}

	/**
	 * Builds a GPS-provider fix stamped with the current time, so it reads as a fresh fix.
	 */
	private static Location fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void gpsFixStoresTheAddressAppliesCountryDefaultsAndSchedulesTheAlarm() throws Exception {
		// At 01:xx on a zone's meridian the next prayer is Fajr, which the country's method moves.
		double longitude = Host.deviceClockAt(1) * 15.0;
		activity = Robolectric.buildActivity(SetLocation.class).setup().get();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Pressing OK on the dialog the activity shows at start begins the search, and the wait
		// below polls until a GPS listener has registered, so the fix is not pushed before
		// anything listens.
		confirm.findViewById(com.ralnelia.prayertime.samsung.R.id.tv_button_ok).performClick();
		assertTrue(Host.waitFor(() -> !locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()));

		locations.simulateLocation(fix(30.0444, longitude));
		PrayerSettings settings = PrayerSettings.getInstance(app);
		// The wait needs both conditions: the location is saved and the activity has finished
		// itself.
		assertTrue(Host.waitFor(() -> settings.getLocation() != null && activity.isFinishing()));

		LocationInfo saved = new LocationInfo(settings.getLocation());
		assertEquals("Tahrir Square, Cairo", saved.name);
		// The tolerance is one arc second, so the stored coordinates may be rounded to that
		// precision but no further.
		assertEquals(30.0444, saved.coordinates.latitude.toDecimal(), 1 / 3600.0);
		assertEquals(longitude, saved.coordinates.longitude.toDecimal(), 1 / 3600.0);
		// With the stubbed country "EG", the defaults must be method 5 and party 0.
		assertEquals(5, settings.getFajrIshaMethod());
		assertEquals(0, settings.getIslamicParty());
		assertFalse(settings.isFirstLaunch());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		java.util.Calendar alarm = java.util.Calendar.getInstance();
		alarm.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
		com.ralnelia.islam.prayer.PrayerTime fajr = com.ralnelia.islam.prayer.PrayerTimes.create(alarm.get(java.util.Calendar.YEAR),
				alarm.get(java.util.Calendar.MONTH) + 1, alarm.get(java.util.Calendar.DATE), saved, settings).getTime(0);
		// The next alarm is checked to the minute against Fajr, computed independently for the
		// alarm's own date from the saved place and settings.
		assertEquals(fajr.getHour() + ":" + fajr.getMinute(),
				alarm.get(java.util.Calendar.HOUR_OF_DAY) + ":" + alarm.get(java.util.Calendar.MINUTE));

		// A country that only the table names takes its row's method.
		settings.setFirstLaunch(true);
		// Changing the shared stub changes what the next lookup returns, and handleLocation is
		// called directly, bypassing the providers. With "PK" the expected method is 3.
		Device.GeocodingService.address.setCountryCode("PK");
		activity.handleLocation(fix(24.86, 67.0));
		assertEquals(3, settings.getFajrIshaMethod());
	}

	@Test
	public void gpsOffTakesTheNetworkPathAndNoFixOffersRetry() throws Exception {
		// With a place already saved, the test goes straight to the providers without pressing any
		// dialog.
		PrayerSettings.getInstance(app).setLocation("Old place", 30, 31, 2);
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		activity = Robolectric.buildActivity(SetLocation.class).setup().get();
		String gpsOff = app.getString(com.ralnelia.prayertime.samsung.R.string.str_gps_unavailable);
		assertTrue(Host.waitFor(() -> gpsOff.equals(ShadowToast.getTextOfLatestToast())));
		assertNotNull(activity.networkTimer);

		// The network fix does not come before its timer runs out.
		new NetworkTimeoutTask(activity).run();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog retry = ShadowDialog.getLatestDialog();
		assertTrue(retry.isShowing());
		TextView message = retry.findViewById(com.ralnelia.prayertime.samsung.R.id.tv_notify);
		assertEquals(app.getString(com.ralnelia.prayertime.samsung.R.string.str_cannot_find_location),
				message.getText().toString());
	}

	@Test
	public void withNoProviderOnTheNetworkPathStillRuns() throws Exception {
		PrayerSettings.getInstance(app).setLocation("Old place", 30, 31, 2);
		// Even with every listed provider disabled, the network one included, the activity must
		// still show the same toast and start the network timer.
		for (String provider : ((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getAllProviders())
			locations.setProviderEnabled(provider, false);
		activity = Robolectric.buildActivity(SetLocation.class).setup().get();
		String gpsOff = app.getString(com.ralnelia.prayertime.samsung.R.string.str_gps_unavailable);
		assertTrue(Host.waitFor(() -> gpsOff.equals(ShadowToast.getTextOfLatestToast()) && activity.networkTimer != null));
	}
}
