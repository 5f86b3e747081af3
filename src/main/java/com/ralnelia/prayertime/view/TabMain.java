package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ralnelia.islam.qibla.QiblaLib;
import com.ralnelia.prayertime.alarm.AlarmScheduler;
import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.util.AdhanPlayService;
import com.ralnelia.prayertime.util.DeviceInfo;
import com.ralnelia.prayertime.util.HomeWatcherReceiver;
import com.ralnelia.prayertime.util.PrayerSettings;
import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.quran.db.BaseDatabase;
import com.ralnelia.quran.db.DatabaseException;

/**
 * Hosts the tab fragments. Its static state is read by TabMain$TabFragment.
 */
public class TabMain extends Activity {

	PrayerSettings settings;
	/**
	 * Holds the activity last created. The static helpers and the tab fragment depend on it, so it
	 * must be set before setupBackgroundTasks and setContentView.
	 */
	static Context activityContext;
	/**
	 * Consumed by TabMain$TabFragment.onResume, which resets it to DEFAULT_TAB.
	 */
	public static int requestedTab = AppLog.DEFAULT_TAB;

	private static HomeWatcherReceiver homeWatcher = null;

	/**
	 * Registered in onResume and unregistered in onPause, so it is active only while the activity
	 * is in the foreground.
	 */
	private static void registerHomeWatcher(Context activity) {
		homeWatcher = new HomeWatcherReceiver();
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		activity.registerReceiver(homeWatcher, intentFilter);
	}

	/**
	 * Only these two actions select a tab. Any other action, or none, leaves requestedTab as it
	 * is.
	 */
	private void handleIntentTab(Intent intent) {
		String action = intent.getAction();
		if (action != null) {
			if (action.equals("com.ralnelia.prayertime.view.clickqibla"))
				requestedTab = AppLog.TAB_QIBLA;
			else if (action.equals("com.ralnelia.prayertime.view.clickquran"))
				requestedTab = AppLog.TAB_QURAN;
		}
	}

	private static void unregisterHomeWatcher(Context activity) {

		if (homeWatcher != null)
			activity.unregisterReceiver(homeWatcher);
	}

	static void stopAdhanService() {
		Intent intent = new Intent("com.ralnelia.prayertime.action.STOP");
		AdhanPlayService.runningComponent = activityContext
				.startService(intent);
	}

	public void setupBackgroundTasks() {
		AlarmScheduler.scheduleNext(activityContext);

		try {
			if (false)
				throw (DatabaseException) null;
			BaseDatabase.install(
					new TabMainDbListener(this),
					activityContext, true);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Outside the Quran tab, back always finishes the activity. The adhan is stopped only when
		// the fragment back stack is empty.
		if (!"tab_quran"
				.equalsIgnoreCase(TabMain$TabFragment.currentTabId)) {
			finish();
		}
		if (getFragmentManager().getBackStackEntryCount() == 0)
			stopAdhanService();
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activityContext = this;

		if (AppLog.DEBUG) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			AppLog.log(DeviceInfo.getInstance(activityContext).toString());
		}
		settings = PrayerSettings.getInstance(activityContext);

		// Uses activityContext, so this must come after the assignment above.
		setupBackgroundTasks();

		setContentView(ResourceUtil.inflateLayout(activityContext, "tabmain"));
		handleIntentTab(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QiblaLib.release();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The extra is read first, so a recognised action in handleIntentTab overrides it.
		requestedTab = intent
				.getIntExtra(AppLog.EXTRA_TAB, AppLog.DEFAULT_TAB);
		handleIntentTab(intent);
	}

	@Override
	protected void onPause() {
		unregisterHomeWatcher(this);
		// Playback is stopped whenever the activity leaves the foreground.
		stopAdhanService();
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerHomeWatcher(this);
		super.onResume();
	}
}
