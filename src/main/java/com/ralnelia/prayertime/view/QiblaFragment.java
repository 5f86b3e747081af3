/*
 * Shows the qibla bearing on a compass view, along with the location name and the bearing in
 * degrees. On resume it reads the saved location; when that has coordinates, it passes the qibla
 * result to the compass and updates the text. QiblaHandler drives a second path: startMessage
 * requests GPS updates, adds a GPS status listener and arms a 30-second QiblaTimeoutTask. When the
 * listeners or the timeout post locationFoundMessage, the handler computes the qibla from
 * lastLocation and removes the updates. lastLocation, locationManager and handler are shared with
 * those listeners and the timer task.
 */
package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnelia.islam.qibla.coord.Coordinate;
import com.ralnelia.islam.qibla.coord.QiblaResult;
import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.util.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class QiblaFragment extends Fragment {
	Context context;

	/**
	 * This is the delay in milliseconds before QiblaTimeoutTask runs, 30 seconds after
	 * startLocationUpdates is called.
	 */
	final public long gpsTimeoutMillis = 30000;

	QiblaResult qiblaCoords;

	LocationManager locationManager;

	QiblaLocationListener locationListener;
	QiblaGpsStatusListener gpsStatusListener;
	/**
	 * Written by the location listeners and the Timer thread, and read by QiblaHandler when it
	 * handles locationFoundMessage.
	 */
	Location lastLocation = null;

	CompassView compassView;
	TextView locationInfoView;
	TextView degreeView;

	View rootView;
	
	/**
	 * The what codes handled in QiblaHandler.
	 */
	static final int startMessage = 0;
	static final int locationFoundMessage = 1;
	static final int gpsDisabledMessage = 2;
	static final int gpsStoppedMessage = 3;
	static final int noLocationMessage = 4;
	static final int idleMessage = 5;
	static final int recalcMessage = 6;

	Handler handler = new QiblaHandler(this);

	public QiblaFragment() {
	}

	public QiblaFragment(String position) {
	}

	/**
	 * Guarded against a null locationManager, so the stop paths can call it without a null check
	 * of their own.
	 */
	final void stopLocationUpdates() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager.removeGpsStatusListener(gpsStatusListener);
		}
	}

	public void startLocationUpdates() {
		// Requests GPS updates at most every 1000 ms and every 5 m of movement, delivered to
		// locationListener.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				1000, 5, locationListener);
		locationManager.addGpsStatusListener(gpsStatusListener);

		TimerTask task = new QiblaTimeoutTask(this);

		// Each call creates a new Timer, whose task runs once on that Timer's own thread after
		// gpsTimeoutMillis.
		new Timer().schedule(task, gpsTimeoutMillis);
	}

	protected void onLocationFound(Location location) {
		// Only the text views are refreshed on this path; onResume and recalcMessage are the paths
		// that also pass the result to compassView.
		qiblaCoords = new QiblaResult(location.getLatitude(),
				location.getLongitude());

		updateQiblaDisplay();
	}

	public Location findLastKnownLocation() {
		// Returns the network provider's cached fix, used when no GPS fix is cached; the result
		// may be null.
		return locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	protected void updateQiblaDisplay() {
		com.ralnelia.prayertime.util.PrayerSettings settings = com.ralnelia.prayertime.util.PrayerSettings.getInstance(context);
		// The bearing is converted to decimal degrees and wrapped into the range 0 to 360. For
		// example, -45.6 becomes 314.4, which is truncated to 314.
		double decimal = new Coordinate(qiblaCoords.trueBearing).toDecimal();
		if (decimal < 0)
			decimal = 360 + decimal;
		int qibla = (int) decimal;
		String qiblaString = Integer.toString(qibla)
				+ (getString(ResourceUtil.getResourceId(context, "string",
						"str_degree")));

		// The location name comes from the saved settings, not from the fix passed to
		// onLocationFound.
		LocationInfo info = new LocationInfo(settings.getLocation());

		if (info != null) {
			locationInfoView.setText(info.name);

			// str_qibla_location is a format string, and the degree text (for example 314 followed
			// by str_degree) is substituted into it.
			degreeView
					.setText(String.format(
							getString(ResourceUtil.getResourceId(context,
									"string", "str_qibla_location")),
							qiblaString));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = ResourceUtil.inflateLayout(context, "tabqibla");

		compassView = (CompassView) rootView.findViewById(ResourceUtil
				.getResourceId(context, "id", "compassView"));

		compassView.measure(-2, -2);

		locationInfoView = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(context, "id", "tv_location_info"));

		degreeView = (TextView) rootView.findViewById(ResourceUtil
				.getResourceId(context, "id", "tv_location_degree"));

		com.ralnelia.prayertime.util.PrayerSettings settings = com.ralnelia.prayertime.util.PrayerSettings.getInstance(context);

		// With no saved location, the location text shows a prompt to set one instead.
		if (settings.getLocation() == null) {
			String locationString = getString(ResourceUtil.getResourceId(
					context, "string", "str_need_to_setlocation"));

			locationInfoView.setText(locationString);
		}

		return rootView;
	}

	/**
	 * This constant id labels the switch case and is also used as the item's order.
	 */
	final private int settingsMenuId = 99;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case settingsMenuId:
			Intent settings = new Intent(context, PrayerSettings.class);
			startActivity(settings);

			return true;
		}

		return false;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		menu.clear();

		menu.add(0, settingsMenuId, 99,
				ResourceUtil.getResourceId(context, "string", "str_setting"));

		menu.getItem(0).setIcon(
				ResourceUtil.getResourceId(context, "drawable",
						"ic_option_settings"));
	}

	@Override
	public void onResume() {
		com.ralnelia.prayertime.util.PrayerSettings settings = com.ralnelia.prayertime.util.PrayerSettings.getInstance(context);
		LocationInfo info = new LocationInfo(settings.getLocation());

		// With no coordinates, the compass and text views stay as they were inflated.
		if (info.coordinates != null) {
			qiblaCoords = info.getQibla();
			compassView.setQiblaResult(qiblaCoords, true);
			updateQiblaDisplay();
		}

		super.onResume();
	}
}
