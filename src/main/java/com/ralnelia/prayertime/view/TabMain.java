/*
 * Runs the main screen. The activity stores itself in a static context, schedules the next alarm,
 * installs the database, inflates the tab container and turns the launching intent into a
 * requested tab. TabFragment builds a TabHost with prayer times, qibla and Quran tabs, adds each
 * tab's fragment on first visit under the tab's tag, and hands menu handling to that fragment. The
 * two classes share static fields: requestedTab is written by the activity and consumed by the
 * fragment's onResume, and currentTabId is written by the fragment and read by onBackPressed.
 * Adhan playback is stopped when the activity pauses, and the fragment's play icon follows
 * onAction.
 */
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
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import com.ralnelia.prayertime.util.ActionCallback;
import com.ralnelia.prayertime.util.AdhanPlayer;

/**
 * Hosts the tab fragments. Its static state is read by TabMain.TabFragment.
 */
public class TabMain extends Activity {

	PrayerSettings settings;
	/**
	 * Static so the nested fragment and the static helpers can reach it. It is set at the start of
	 * onCreate and used in place of their own context.
	 */
	static Context activityContext;
	/**
	 * Consumed by TabMain.TabFragment.onResume, which resets it to DEFAULT_TAB.
	 */
	public static int requestedTab = AppLog.DEFAULT_TAB;

	/**
	 * A new receiver is created on each onResume and unregistered on each onPause.
	 */
	private static HomeWatcherReceiver homeWatcher = null;

	/**
	 * Registers a fresh receiver for ACTION_CLOSE_SYSTEM_DIALOGS and replaces the reference held
	 * in homeWatcher.
	 */
	private static void registerHomeWatcher(Context activity) {
		homeWatcher = new HomeWatcherReceiver();
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		activity.registerReceiver(homeWatcher, intentFilter);
	}

	/**
	 * Only the qibla and Quran actions change requestedTab. A null or other action leaves the
	 * current value, so the extra read earlier in onNewIntent stays in force.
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

	/**
	 * Sends the STOP action to the adhan service through startService and stores the returned
	 * component, which is null when no service matched the intent.
	 */
	static void stopAdhanService() {
		Intent intent = new Intent("com.ralnelia.prayertime.action.STOP");
		AdhanPlayService.runningComponent = activityContext
				.startService(intent);
	}

	/**
	 * Must run after activityContext is set, since both calls are given it.
	 */
	public void setupBackgroundTasks() {
		AlarmScheduler.scheduleNext(activityContext);

		BaseDatabase.install(
				new TabMainDbListener(this),
				activityContext, true);
	}

	@Override
	public void onBackPressed() {
		// Outside the Quran tab the activity finishes. On the Quran tab only super handles the
		// key, popping a back stack entry if one exists and otherwise finishing.
		if (!"tab_quran"
				.equalsIgnoreCase(TabMain.TabFragment.currentTabId)) {
			finish();
		}
		// Playback is stopped only when no fragment back stack entry remains to pop.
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
		// requestWindowFeature must come before setContentView; the framework throws if content
		// was already added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set before the calls below that read the static context.
		activityContext = this;

		// In debug builds the screen stays on and device details are logged.
		if (AppLog.DEBUG) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			AppLog.log(DeviceInfo.getInstance(activityContext).toString());
		}
		settings = PrayerSettings.getInstance(activityContext);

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

		// The tab extra is read first, and the action may then override it with qibla or Quran.
		// The fragment reads the result on its next onResume.
		requestedTab = intent
				.getIntExtra(AppLog.EXTRA_TAB, AppLog.DEFAULT_TAB);
		handleIntentTab(intent);
	}

	@Override
	protected void onPause() {
		// Pausing both drops the receiver and stops any adhan playback.
		unregisterHomeWatcher(this);
		stopAdhanService();
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerHomeWatcher(this);
		super.onResume();
	}

	public static class TabFragment extends Fragment implements
			TabHost.OnTabChangeListener, ActionCallback {
		/**
		 * These positions follow the order of the addTab calls in setupTabs.
		 */
		public static int praytimeTabIndex = 0;
		public static int qiblaTabIndex = 1;
		public static int quranTabIndex = 2;
		/**
		 * Placeholders until onAttach replaces them with container view ids. Each id serves both
		 * as tab content and as the fragment container.
		 */
		public static int praytimeTabResId = 0;
		public static int qiblaTabResId = 1;
		public static int quranTabResId = 2;

		TextView praytimeLabel;
		TextView qiblaLabel;
		TextView quranLabel;

		ImageView praytimeDivider;
		ImageView qiblaDivider;
		ImageView quranDivider;

		TabHost tabHost;
		/**
		 * Static so TabMain.onBackPressed can read which tab is shown; it is also the tag of that
		 * tab's fragment.
		 */
		public static String currentTabId;

		private LinearLayout adhanPlayBackground;
		private LinearLayout adhanPlayLayout;

		private ImageView adhanPlayIcon;
		private View rootView;

		private final String tabStateKey = "CURRENT_TAB_KEY";
		private final String adhanStateKey = "CURRENT_PLAYING_ADHAN_KEY";
		/**
		 * Posts tasks to the thread that created the fragment; they run after the current
		 * lifecycle call returns.
		 */
		private Handler handler = new Handler();

		/**
		 * The tag chooses which label and divider fields are filled. Any tag other than praytime or
		 * qibla fills the Quran fields. contentId is the content view id, and labelResId is a string
		 * resource.
		 */
		private TabHost.TabSpec createTabSpec(String tag, int contentId, int labelResId) {
			// Each tab gets its own inflated indicator, so the label and divider fields point at
			// distinct views.
			View view = ResourceUtil.inflateLayout(TabMain.activityContext, "tabwidget");
			AppLog.log("[TabFragment]newTab");

			// set tab indicator attributes (title, divider)
			if ("tab_praytime".equals(tag)) {
				praytimeLabel = (TextView) view.findViewById(ResourceUtil
						.getResourceId(TabMain.activityContext, "id", "Tab_Text"));
				praytimeLabel.setText(labelResId);
				praytimeDivider = (ImageView) view.findViewById(ResourceUtil
						.getResourceId(TabMain.activityContext, "id", "iv_tab_divider"));

			} else if ("tab_qibla".equals(tag)) {
				qiblaLabel = (TextView) view.findViewById(ResourceUtil
						.getResourceId(TabMain.activityContext, "id", "Tab_Text"));
				qiblaLabel.setText(labelResId);
				qiblaDivider = (ImageView) view.findViewById(ResourceUtil
						.getResourceId(TabMain.activityContext, "id", "iv_tab_divider"));

			} else {
				quranLabel = (TextView) view.findViewById(ResourceUtil
						.getResourceId(TabMain.activityContext, "id", "Tab_Text"));
				quranLabel.setText(labelResId);
				quranDivider = (ImageView) view.findViewById(ResourceUtil
						.getResourceId(TabMain.activityContext, "id", "iv_tab_divider"));

			}
			// The tag is also the tab id passed to onTabChanged and the fragment tag used in
			// switchToTab.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
			tabSpec.setIndicator(view);
			tabSpec.setContent(contentId);
			return tabSpec;
		}

		private void setupTabs() {
			AppLog.log("[TabFragment]setupTabs");

			// setup is required before addTab when the TabHost is found by id rather than owned by
			// a TabActivity.
			tabHost.setup();
			tabHost.addTab(createTabSpec("tab_praytime", praytimeTabResId,
					ResourceUtil.getResourceId(TabMain.activityContext, "string",
							"str_tab_praytime")));
			tabHost.addTab(createTabSpec("tab_qibla", qiblaTabResId,
					ResourceUtil.getResourceId(TabMain.activityContext, "string",
							"str_qibla")));
			tabHost.addTab(createTabSpec("tab_quran", quranTabResId,
					ResourceUtil.getResourceId(TabMain.activityContext, "string",
							"str_quran")));
			tabHost.getTabWidget().setDividerDrawable(
					ResourceUtil.getResourceId(TabMain.activityContext, "drawable",
							"c_transparence"));
		}

		@Override
		public void onAction(String intentAction) {
			// A null action leaves the icon unchanged. STOP, in any letter case, shows the play
			// icon; every other non-null action shows the stop icon.
			if (intentAction != null) {
				if (intentAction.equalsIgnoreCase("com.ralnelia.prayertime.action.STOP"))
					updateAdhanButton(false);
				else
					updateAdhanButton(true);
			}
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Registered only after onCreateView has built the tabs.
			tabHost.setOnTabChangedListener(this);
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);

			// onAttach runs before onCreateView in the fragment lifecycle, so setupTabs receives
			// the resolved ids rather than 0, 1 and 2.
			praytimeTabResId = ResourceUtil.getResourceId(TabMain.activityContext, "id",
					"tab_praytime");
			qiblaTabResId = ResourceUtil.getResourceId(TabMain.activityContext, "id",
					"tab_qibla");
			quranTabResId = ResourceUtil.getResourceId(TabMain.activityContext, "id",
					"tab_quran");
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setHasOptionsMenu(true);

			// Falls back to prayer times when no state is saved or the saved tab id is missing.
			currentTabId = "tab_praytime";
			if (savedInstanceState != null) {
				currentTabId = savedInstanceState.getString(tabStateKey);
				boolean isAdhanActive = savedInstanceState
						.getBoolean(adhanStateKey);

				// Restarts playback through the PLAY action when the saved state recorded an
				// active player; the returned component is stored as in stopAdhanService.
				if (isAdhanActive) {
					AppLog.log("savedInstanceState to play");
					Intent intent = new Intent("com.ralnelia.prayertime.action.PLAY");
					AdhanPlayService.runningComponent = TabMain.activityContext
							.startService(intent);
				}

				if (currentTabId == null)
					currentTabId = "tab_praytime";

				// The tab task is posted rather than run, so it executes after onCreate has
				// returned.
				if (isAdhanActive)
					handler.post(new TabSwitchTask(this));
			}
			// The location task is skipped when the restored tab is Quran.
			if (!"tab_quran".equalsIgnoreCase(currentTabId))
				postUpdate();
		}

		private void postUpdate() {
			handler.post(new LaunchSetLocationTask(this));
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			// The menu is rebuilt from scratch and filled by the current tab's fragment through
			// its onPrepareOptionsMenu.
			menu.clear();
			prepareMenu(menu);
			super.onCreateOptionsMenu(menu, inflater);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflated with the activity's static context rather than with inflater.
			rootView = ResourceUtil
					.inflateLayout(TabMain.activityContext, "tabcontents");
			tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);

			setupTabs();

			adhanPlayBackground = (LinearLayout) rootView.findViewById(ResourceUtil
					.getResourceId(TabMain.activityContext, "id", "ll_adhan_play_bg"));
			adhanPlayLayout = (LinearLayout) rootView.findViewById(ResourceUtil
					.getResourceId(TabMain.activityContext, "id", "ll_adhan_play"));
			adhanPlayIcon = (ImageView) rootView.findViewById(ResourceUtil
					.getResourceId(TabMain.activityContext, "id", "iv_adhan_play"));

			adhanPlayLayout.setOnClickListener(new AdhanToggleClickListener(this));
			// The icon starts from the player's current state, so it matches playback begun before
			// the view existed.
			updateAdhanButton(AdhanPlayer.getInstance(TabMain.activityContext).isActive());

			return rootView;
		}

		private void prepareMenu(Menu menu) {
			Fragment f = currentFragment();
			// Nothing is added when no fragment carries the current tab's tag yet.
			if (f != null)
				f.onPrepareOptionsMenu(menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			Fragment f = currentFragment();
			// Reports the item as unhandled when no tab fragment exists or that fragment declines
			// it.
			return (f != null && f.onOptionsItemSelected(item));
		}

		@Override
		public void onPrepareOptionsMenu(Menu menu) {
			menu.clear();
			prepareMenu(menu);
		}

		@Override
		public void onResume() {
			super.onResume();

			// Honour a tab requested by the launching intent
			if (TabMain.requestedTab == AppLog.TAB_QIBLA)
				tabHost.setCurrentTab(qiblaTabIndex);
			else if (TabMain.requestedTab == AppLog.TAB_QURAN)
				tabHost.setCurrentTab(quranTabIndex);
			else {
				AppLog.log("[TabFragment]onResume : " + currentTabId);

				// Otherwise the remembered tab is restored. Prayer times goes through switchToTab
				// directly, so its fragment is added and styled even without a tab change event.
				if (currentTabId.equals("tab_qibla"))
					tabHost.setCurrentTab(qiblaTabIndex);
				else if (currentTabId.equals("tab_quran"))
					tabHost.setCurrentTab(quranTabIndex);
				else {
					AppLog.log("Call onResume TAB_PRAYTIME_TAG");
					switchToTab("tab_praytime", praytimeTabResId);
				}
			}
			// Resetting makes the request one-shot, so a later resume falls back to currentTabId.
			TabMain.requestedTab = AppLog.DEFAULT_TAB;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			outState.putString(tabStateKey, currentTabId);
			// The player state saved here decides in onCreate whether playback is restarted.
			outState.putBoolean(adhanStateKey, AdhanPlayService.isPlayerActive());
			super.onSaveInstanceState(outState);
		}

		@Override
		public void onTabChanged(String tabId) {
			// The adhan bar is shown for every tab and hidden again below for Quran.
			adhanPlayBackground.setVisibility(View.VISIBLE);
			AppLog.log("[TabFragment]onTabChanged : " + tabId);
			currentTabId = tabId;

			if ("tab_praytime".equals(tabId) || "tab_qibla".equals(tabId)) {
				if ("tab_praytime".equals(tabId))
					switchToTab("tab_praytime", praytimeTabResId);
				else
					switchToTab("tab_qibla", qiblaTabResId);
				// Both prayer times and qibla also post the location task and refresh the play
				// icon.
				postUpdate();
				updateAdhanButton(AdhanPlayer.getInstance(TabMain.activityContext)
						.isActive());
			}

			if ("tab_quran".equals(tabId)) {
				AppLog.log("[TabFragment]onTabChanged : TAB_QURAN_TAG.equals(tabId)"
						+ tabId);

				adhanPlayBackground.setVisibility(View.GONE);
				switchToTab("tab_quran", quranTabResId);

				FragmentManager fm = getFragmentManager();
				// Stops playback when a bookmark fragment is present. An existing search fragment
				// gets onResume called directly, since switching tabs does not resume fragments by
				// itself.
				if (fm.findFragmentByTag("tab_bookmark") != null)
					TabMain.stopAdhanService();
				if (fm.findFragmentByTag("tab_search") != null) {
					fm.findFragmentByTag("tab_search").onResume();
				}
			}
		}

		/**
		 * Styles the tabs and records the tag even when the fragment already exists. A fragment is
		 * created only when none carries tabTag, so returning to a tab keeps its fragment. Each
		 * tab has its own container, so replace touches only that tab's content. Any tag other
		 * than qibla or Quran gets a PrayerTimesFragment.
		 */
		private void switchToTab(String tabTag, int fragId) {
			updateTabStyles(tabTag);
			currentTabId = tabTag;

			FragmentManager fm = getFragmentManager();
			if (fm.findFragmentByTag(tabTag) == null) {
				if (tabTag.equalsIgnoreCase("tab_qibla")) {
					fm.beginTransaction()
							.replace(fragId, new QiblaFragment(tabTag), tabTag)
							.commit();
				} else if (tabTag.equalsIgnoreCase("tab_quran")) {
					fm.beginTransaction()
							.replace(fragId, new TabQuran(tabTag), tabTag).commit();
				} else {
					fm.beginTransaction()
							.replace(fragId, new PrayerTimesFragment(tabTag), tabTag)
							.commit();
				}
			}
		}

		/**
		 * Shows the stop icon while playback is active and the play icon otherwise.
		 */
		private void updateAdhanButton(boolean active) {
			int btnPlayResId = ResourceUtil.getResourceId(TabMain.activityContext,
					"drawable", "button_play");
			int res = btnPlayResId;

			if (active)
				res = ResourceUtil.getResourceId(TabMain.activityContext, "drawable",
						"button_stop");
			adhanPlayIcon.setImageResource(res);
		}

		/**
		 * Returns null until the current tab's fragment has been added.
		 */
		private Fragment currentFragment() {
			return getFragmentManager().findFragmentByTag(currentTabId);
		}

		/**
		 * Needs all three tabs from setupTabs, since every label and divider field is used. Every
		 * label is first reset to the default style and every divider hidden, then the selected
		 * label is styled. Prayer times shows the qibla divider, qibla shows the prayer-times
		 * divider, and Quran shows both.
		 */
		private void updateTabStyles(String tabTag) {
			praytimeDivider.setVisibility(View.INVISIBLE);
			qiblaDivider.setVisibility(View.INVISIBLE);
			quranDivider.setVisibility(View.INVISIBLE);

			praytimeLabel.setTextAppearance(
					TabMain.activityContext,
					ResourceUtil.getResourceId(TabMain.activityContext, "style",
							"TabTextDefault"));

			qiblaLabel.setTextAppearance(
					TabMain.activityContext,
					ResourceUtil.getResourceId(TabMain.activityContext, "style",
							"TabTextDefault"));

			quranLabel.setTextAppearance(
					TabMain.activityContext,
					ResourceUtil.getResourceId(TabMain.activityContext, "style",
							"TabTextDefault"));

			if ("tab_praytime".equals(tabTag)) {
				praytimeLabel.setTextAppearance(
						TabMain.activityContext,
						ResourceUtil.getResourceId(TabMain.activityContext, "style",
								"TabTextSelected"));

				qiblaDivider.setVisibility(View.VISIBLE);
			}

			if ("tab_qibla".equals(tabTag)) {
				qiblaLabel.setTextAppearance(
						TabMain.activityContext,
						ResourceUtil.getResourceId(TabMain.activityContext, "style",
								"TabTextSelected"));

				praytimeDivider.setVisibility(View.VISIBLE);
			}

			if ("tab_quran".equals(tabTag)) {
				quranLabel.setTextAppearance(
						TabMain.activityContext,
						ResourceUtil.getResourceId(TabMain.activityContext, "style",
								"TabTextSelected"));

				praytimeDivider.setVisibility(View.VISIBLE);
				qiblaDivider.setVisibility(View.VISIBLE);
			}
		}
	}
}
