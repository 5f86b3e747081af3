/*
 * Runs the whole app in Robolectric as a manual check. It feeds the place to the geocoder shadow
 * and a GPS fix, walks the SetLocation screen if the main screen asks for it, then prints the date
 * and each prayer row and saves a PNG screenshot.
 */
package com.ralnelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.prayertime.samsung.R;
import com.ralnelia.prayertime.view.SetLocation;
import com.ralnelia.prayertime.view.TabMain;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches the app as Android would and plays the device's part. The place comes from
 * -Dplace="address line" -Dcountry=CC -Dlat=.. -Dlng=.. -Dtz=Zone/Id (Cairo by default).
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		// Set before any activity is built, so the app computes and shows times in that zone.
		TimeZone.setDefault(TimeZone.getTimeZone(System.getProperty("tz", "Africa/Cairo")));
		Address address = new Address(Locale.US);
		address.setAddressLine(0, System.getProperty("place", "Tahrir Square, Cairo"));
		address.setCountryCode(System.getProperty("country", "EG"));
		// The Geocoder shadow returns this address for any coordinates.
		Device.GeocodingService.address = address;
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(Double.parseDouble(System.getProperty("lat", "30.0444")));
		fix.setLongitude(Double.parseDouble(System.getProperty("lng", "31.2357")));
		// Stamped with the current time, as a fresh fix would be.
		fix.setTime(System.currentTimeMillis());

		ActivityController<TabMain> main = Robolectric.buildActivity(TabMain.class).setup();
		// Idling the main looper runs the posted work and records any activity TabMain started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(main.get()).getNextStartedActivity();
		if (started != null && SetLocation.class.getName().equals(started.getComponent().getClassName())) {
			// The main screen is paused and stopped as the system does when another activity
			// covers it.
			main.pause().stop();
			SetLocation setLocation = Robolectric.buildActivity(SetLocation.class, started).setup().get();
			// Pressing OK in the latest dialog leads SetLocation to ask for GPS updates.
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_button_ok).performClick();
			LocationManager locations = (LocationManager) setLocation.getSystemService(LocationManager.class);
			// The fix is simulated only after a GPS listener exists; a fix sent earlier would
			// reach no one. Both waits ignore a timeout.
			Host.waitFor(() -> !shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
			shadowOf(locations).simulateLocation(fix);
			Host.waitFor(setLocation::isFinishing);
			// Bringing the main screen back lets it read the place just saved.
			main.restart().resume();
			shadowOf(Looper.getMainLooper()).idle();
		}

		Activity activity = main.get();
		System.out.println(((TextView) activity.findViewById(R.id.tv_date)).getText());
		ListView list = activity.findViewById(R.id.lv_adhan);
		ListAdapter rows = list.getAdapter();
		// Missing rows print nothing; each row prints as its title and time separated by a tab.
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.tv_adhan_title)).getText() + "\t"
					+ ((TextView) row.findViewById(R.id.tv_adhan_time)).getText());
		}

		View screen = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so this step needs the decor view already
		// laid out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path is resolved against the working directory, and the target folder must
		// exist.
		File png = new File("target/launch.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
