/*
 * Opens TabMain on the qibla tab through its click action and checks the qibla fragment. It checks
 * the place name and truncated bearing shown, and that the compass target and animated angle
 * follow an orientation sensor, also after the view is detached and reattached. It also checks
 * that the dial draws at a new size and that the options menu opens the settings screen. With no
 * saved place the tab shows the need-location text instead.
 */
package com.ralnelia.prayertime.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnelia.Host;
import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.samsung.R;
import com.ralnelia.prayertime.util.PrayerSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class QiblaFragmentTest {

	private Application app;

	@Before
	public void freshProcess() throws Exception {
		Host.reset();
		app = RuntimeEnvironment.getApplication();
	}

	private TabMain openQiblaTab() {
		TabMain activity = Robolectric.buildActivity(TabMain.class,
				new Intent("com.ralnelia.prayertime.view.clickqibla")).setup().get();
		// Idling lets the fragment transaction and posted work finish before the tab is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void qiblaTabShowsTheBearingTurnsWithTheSensorAndOpensSettings() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The shadow sensor manager has no orientation sensor until one is added, and it is added
		// before the activity is built, so the fragment can register for it.
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		PrayerSettings.getInstance(app).setLocation("London", 51.5074, -0.1278, 0);

		TabMain activity = openQiblaTab();
		QiblaFragment qibla = (QiblaFragment) activity.getFragmentManager().findFragmentByTag("tab_qibla");
		// The bearing is truncated to int; the saved London coordinates give 118, which the label
		// shows as "Qibla 118°".
		int bearing = (int) new LocationInfo(PrayerSettings.getInstance(app).getLocation()).getQibla().trueBearing;
		assertEquals(118, bearing);
		assertEquals("London", ((TextView) activity.findViewById(R.id.tv_location_info)).getText().toString());
		assertEquals("Qibla 118°", ((TextView) activity.findViewById(R.id.tv_location_degree)).getText().toString());

		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] { 90f, 0f, 0f }).build());
		CompassView compass = qibla.compassView;
		assertEquals(90f, compass.targetAngle, 0f);
		assertTrue(Host.waitFor(() -> Math.abs(compass.currentAngle - 90f) < 0.5f));

		// Attached again, the dial still follows the sensor.
		ViewGroup parent = (ViewGroup) compass.getParent();
		// Removing and re-adding the view must not lose the sensor subscription: the next event
		// still moves targetAngle to 180.
		parent.removeView(compass);
		parent.addView(compass);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] { 180f, 0f, 0f }).build());
		assertEquals(180f, compass.targetAngle, 0f);

		// Resized after a draw, the dial is drawn at the new size: 600 px puts its outer disc
		// (radius 270) 200 px below the centre, which sits 600/16 px below the middle.
		compass.layout(0, 0, 200, 200);
		compass.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		compass.layout(0, 0, 600, 600);
		Bitmap large = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
		compass.draw(new Canvas(large));
		// 337 is the centre row, 300 + 600/16 = 337.5 truncated; 200 below it must not be
		// transparent, which fails if the dial kept its 200 px size.
		assertNotEquals(0, Color.alpha(large.getPixel(300, 337 + 200)));

		// Item id 99 is expected to open the settings screen; other activities may already be
		// queued, so the loop drains the queue until that class appears or the queue runs out.
		qibla.onOptionsItemSelected(new RoboMenuItem(99));
		Intent next;
		do {
			next = shadowOf(activity).getNextStartedActivity();
		} while (next != null && !"com.ralnelia.prayertime.view.PrayerSettings".equals(next.getComponent().getClassName()));
		assertNotNull(next);
	}

	@Test
	public void withoutAPlaceTheQiblaTabAsksForOne() {
		TabMain activity = openQiblaTab();
		// No location was saved in this test, so the label shows the need-location string.
		assertEquals(app.getString(R.string.str_need_to_setlocation),
				((TextView) activity.findViewById(R.id.tv_location_info)).getText().toString());
	}
}
