/*
 * Shows today's date and today's prayer times, with the current prayer highlighted. On resume it
 * posts message 0 to its PrayerTimesHandler, which calls updateDisplay on the handler's looper.
 * updateDisplay builds PrayerTimes from the saved location, turns them into PrayerTimeEntry rows
 * carrying each prayer's notification flag, finds the current prayer id and sets a new
 * PrayerListAdapter. The static context is set in onAttach and the view references in
 * onCreateView, and both must be set before updateDisplay runs.
 */
package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.islam.prayer.PrayerTimes;
import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.util.PrayerTimeEntry;
import com.ralnelia.prayertime.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class PrayerTimesFragment extends Fragment {
	/**
	 * This is static so PrayerListAdapter and AlarmToggleClickListener can reach it, and it holds
	 * the most recently attached activity.
	 */
	static Context context;

	private PrayerListAdapter adapter;

	public PrayerTimes prayerTimes;
	Calendar calendar;
	/**
	 * Holds a raw list of PrayerTimeEntry that PrayerListAdapter reads directly. It stays null
	 * until a display update finds a location with coordinates.
	 */
	ArrayList prayerItems;
	private ListView adhanList;

	/**
	 * Holds a prayer id, not a list position. It is -1 when no entry's time has been reached yet
	 * today; for example, at 04:00 with the first entry at 05:00.
	 */
	int currentIndex;

	private TextView dateView;

	private final int initialValue = 0;

	/**
	 * Created along with the fragment, so its messages run on the looper of the thread that
	 * constructed the fragment.
	 */
	Handler handler = new PrayerTimesHandler(this);

	public PrayerTimesFragment() {
	}

	/**
	 * The position argument is ignored, and the fragment is set up the same way as with the
	 * no-argument constructor.
	 */
	public PrayerTimesFragment(String position) {
	}

	/**
	 * Returns the prayer id (entry.prayerId) of the last entry in list order whose time is at or
	 * before now, or -1 if none match or the list is null. Example: at 13:05 with entries at
	 * 05:00, 12:30 and 15:40, the result is the 12:30 entry's id.
	 */
	private int findCurrentPrayerIndex(ArrayList prayerItems) {
		int index = -1;
		Calendar cal = Calendar.getInstance();

		if (prayerItems != null) {
			int count = prayerItems.size();

			for (int i = 0; i < count; i++) {
				// An entry counts when its hour is earlier than the current hour, or the same hour
				// with a minute not later than now. For example, at 13:05 an entry at 13:05
				// matches but one at 13:06 does not.
				index = ((PrayerTimeEntry) prayerItems.get(i)).prayerInfo.getHour() < cal
						.get(Calendar.HOUR_OF_DAY) ? ((PrayerTimeEntry) prayerItems
						.get(i)).prayerId : ((PrayerTimeEntry) prayerItems.get(i)).prayerInfo
						.getHour() == cal.get(Calendar.HOUR_OF_DAY)
						&& ((PrayerTimeEntry) prayerItems.get(i)).prayerInfo
								.getMinute() <= cal.get(Calendar.MINUTE) ? ((PrayerTimeEntry) prayerItems
						.get(i)).prayerId
						: index;
			}
		}
		return index;
	}

	/**
	 * 현재 설정된 알람시간을 PrayerTimeEntry에 기록후 전달.
	 */
	private ArrayList buildPrayerList() {
		com.ralnelia.prayertime.util.PrayerSettings settings = com.ralnelia.prayertime.util.PrayerSettings.getInstance(context);
		ArrayList items = new ArrayList();

		// The date fields come from the calendar that updateDisplay sets. The month here is
		// zero-based, unlike the one-based month given to PrayerTimes.create.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// Prayer ids as PrayerTimes and the preferences use them. Id 1 is skipped, so the
		// list holds ids 0, 2, 3, 4 and 5.
		int prayerId = 0;
		String name = null;
		boolean notify = false;

		prayerId = 0;
		name = PrayerTimes.getPrayerName(prayerId, context);
		notify = settings.isPrayerNotificationOn(prayerId);
		// Each entry takes this prayer's time from prayerTimes, which updateDisplay builds before
		// calling this method.
		items.add(new PrayerTimeEntry(year, month, day, prayerId, name,
				prayerTimes.getTime(prayerId), notify));

		prayerId = 2;
		name = PrayerTimes.getPrayerName(prayerId, context);
		notify = settings.isPrayerNotificationOn(prayerId);
		items.add(new PrayerTimeEntry(year, month, day, prayerId, name,
				prayerTimes.getTime(prayerId), notify));

		prayerId = 3;
		name = PrayerTimes.getPrayerName(prayerId, context);
		notify = settings.isPrayerNotificationOn(prayerId);
		items.add(new PrayerTimeEntry(year, month, day, prayerId, name,
				prayerTimes.getTime(prayerId), notify));

		prayerId = 4;
		name = PrayerTimes.getPrayerName(prayerId, context);
		notify = settings.isPrayerNotificationOn(prayerId);
		items.add(new PrayerTimeEntry(year, month, day, prayerId, name,
				prayerTimes.getTime(prayerId), notify));

		prayerId = 5;
		name = PrayerTimes.getPrayerName(prayerId, context);
		notify = settings.isPrayerNotificationOn(prayerId);
		items.add(new PrayerTimeEntry(year, month, day, prayerId, name,
				prayerTimes.getTime(prayerId), notify));

		return items;
	}

	final boolean use24HourFormat() {
		// Follows the device's 12/24-hour system setting each time it is called, so rows pick up a
		// change on their next bind.
		return DateFormat.is24HourFormat(context);
	}

	final void updateDisplay() {
		com.ralnelia.prayertime.util.PrayerSettings settings = com.ralnelia.prayertime.util.PrayerSettings.getInstance(context);
		LocationInfo info = new LocationInfo(settings.getLocation());
		// Today, also for a fragment attached on an earlier day.
		calendar = Calendar.getInstance();

		// When the location has no coordinates, the list, adapter and current index keep their
		// previous values and only the date is refreshed.
		if (info.coordinates != null) {
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			// For example, in March Calendar.MONTH is 2, so 3 is passed to PrayerTimes.create.
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);

			prayerTimes = PrayerTimes.create(year, month, day, info, settings);

			prayerItems = buildPrayerList();

			adapter = new PrayerListAdapter(this);

			// The current index is set before the adapter is attached, so the first bind already
			// sees it.
			currentIndex = findCurrentPrayerIndex(prayerItems);

			adhanList.setAdapter(adapter);

		}

		// The default yyyy/MM/dd text stays in place when the system date format is empty or
		// reading it throws.
		dateView.setText(DateFormat.format("yyyy/MM/dd", calendar));

		try {
			// UI에 설정된 Date Format 읽기.
			String dateFormat = Settings.System.getString(
					context.getContentResolver(),
					Settings.System.DATE_FORMAT);

			if (!(TextUtils.isEmpty(dateFormat))) {
				// Dashes become slashes; for example, a system format of dd-MM-yyyy is shown as
				// dd/MM/yyyy.
				dateFormat = dateFormat.replace("-", "/");

				// UI에 설정된 Date Format으로 표시
				dateView.setText(DateFormat.format(dateFormat, calendar));
			}
		} catch (Exception e) {
			// Any failure leaves the default date text in place.
			e.printStackTrace();
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// Setting calendar here means it is non-null before any display update; updateDisplay
		// replaces it with a fresh instance.
		calendar = Calendar.getInstance();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout and view ids are looked up by name through ResourceUtil, using the attached
		// activity as the context.
		View view = ResourceUtil.inflateLayout(context, "tabpraytime");

		dateView = (TextView) view.findViewById(ResourceUtil
				.getResourceId(context, "id", "tv_date"));

		adhanList = (ListView) view.findViewById(ResourceUtil.getResourceId(
				context, "id", "lv_adhan"));

		return view;
	}

	/**
	 * This id is shared by onPrepareOptionsMenu and onOptionsItemSelected. Because it is a final
	 * field with a constant initializer, it can serve as a switch case label.
	 */
	final private int settingsMenuId = 3;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case settingsMenuId:
			Intent intent = new Intent(context, PrayerSettings.class);
			startActivity(intent);

			return true;
		}

		return false;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and rebuilt each time it is prepared, so it holds only the settings
		// item.
		menu.clear();

		menu.add(0, settingsMenuId, 3,
				ResourceUtil.getResourceId(context, "string", "str_setting"));

		// getItem(0) is the settings item just added, because the menu was cleared first.
		menu.getItem(0).setIcon(
				ResourceUtil.getResourceId(context, "drawable",
						"ic_option_settings"));

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The update is posted rather than called directly, so updateDisplay runs after onResume
		// returns, on the handler's looper, each time the fragment resumes.
		handler.sendEmptyMessage(0);
	}
}
