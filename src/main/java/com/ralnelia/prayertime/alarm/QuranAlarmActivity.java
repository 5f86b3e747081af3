/*
 * Alarm screen shown over the lock screen at a prayer time. It displays the prayer name, the
 * formatted alarm time and a Qibla compass, and starts the adhan service with a play or vibrate
 * action chosen from the ringer mode. startAlarmActivity builds the launching intent whose extras
 * setupViews reads back. A call-state listener lives from onCreate to onDestroy, and a home
 * watcher receiver from onResume to onPause. The back key sends a stop action to the service.
 */
package com.ralnelia.prayertime.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.util.AdhanPlayService;
import com.ralnelia.prayertime.util.HomeWatcherReceiver;
import com.ralnelia.prayertime.util.PrayerSettings;
import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.prayertime.view.CompassView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QuranAlarmActivity extends Activity {

	private QuranAlarmView		alarmView;
	private CompassView				compassView;
	private TextView				prayerTimeText;
	private TextView				prayerNameText;
	private PhoneStateListener		phoneListener;
	private TelephonyManager		telephony;
	private Context					context;

	/**
	 * This field is static and shared by every instance, and each registerHomeWatcher call
	 * replaces it.
	 */
	static private HomeWatcherReceiver	homeWatcher	= null;

	boolean							closed		= false;

	private int getOrientation() {
		Configuration configuration = this.getResources().getConfiguration();
		return configuration.orientation;
	}

	private void setupViews() {
		// setupViews runs again from onConfigurationChanged, so a rotation rebuilds the views with
		// the matching layout and reads the intent extras again.
		if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(ResourceUtil.getResourceId(context, "layout", "alarmactivity_land"));
		} else {
			setContentView(ResourceUtil.getResourceId(context, "layout", "alarmactivity"));
		}

		Intent intent = getIntent();
		// A missing alparam gives -1, which falls to the default case and leaves an empty prayer
		// name.
		int param = intent.getIntExtra("alparam", -1);
		long altime = intent.getLongExtra("altime", 0);

		alarmView = (QuranAlarmView) findViewById(ResourceUtil.getResourceId(this, "id", "alarm_view"));
		alarmView.setListener(new StopAlarmListener(this));

		compassView = (CompassView) findViewById(ResourceUtil.getResourceId(this, "id", "compassView"));

		// The location is read from settings each time the views are built, and getQibla calls the
		// native library through QiblaResult.
		LocationInfo locInfo = new LocationInfo(PrayerSettings.getInstance(context).getLocation());
		compassView.setQiblaResult(locInfo.getQibla(), true);

		prayerTimeText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "tv_pray_time"));
		Date d = new Date(altime);
		// "hh:mm a" shows midnight's hour as 12, so a time of 00:05 first formats as "12:05 AM"
		// and the check below rewrites it to "00:05 AM". Noon has getHours() of 12 and stays
		// "12:05 PM".
		String timestr = new SimpleDateFormat("hh:mm a").format(d);
		if (d.getHours() == 0 && timestr.startsWith("12")) {
			timestr = "00" + timestr.substring(2);
		}
		prayerTimeText.setText(timestr);

		prayerNameText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "tv_pray_name"));

		String name;
		// Values 0 to 5 follow the order of the prayer array (Fajr to Isha), and 6 picks a sunset
		// title. Any other value leaves the name empty.
		switch (param) {
		case 0:
			name = getString(ResourceUtil.getResourceId(context, "string", "alarm_title_fajr"));
			break;

		case 1:
			name = getString(ResourceUtil.getResourceId(context, "string", "alarm_title_sunrise"));
			break;

		case 2:
			name = getString(ResourceUtil.getResourceId(context, "string", "alarm_title_dhuhr"));
			break;

		case 3:
			name = getString(ResourceUtil.getResourceId(context, "string", "alarm_title_asr"));
			break;

		case 4:
			name = getString(ResourceUtil.getResourceId(context, "string", "alarm_title_magrib"));
			break;

		case 5:
			name = getString(ResourceUtil.getResourceId(context, "string", "alarm_title_ishia"));
			break;

		case 6:
			name = getString(ResourceUtil.getResourceId(context, "string", "alarm_title_sunset"));
			break;

		default:
			name = "";
			break;

		}
		prayerNameText.setText(name);
	}

	private static void registerHomeWatcher(Context ctx) {
		// The static field is overwritten here, so the unregister in onPause must run before the
		// next onResume registers again, which the onPause/onResume pairing provides.
		homeWatcher = new HomeWatcherReceiver();
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		ctx.registerReceiver(homeWatcher, homeFilter);
	}

	/**
	 * NEW_TASK is set because ctx may be a receiver context rather
	 * than an activity.
	 */
	public static void startAlarmActivity(Context ctx, int param, long altime, long prtime, float qibla) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setClass(ctx, QuranAlarmActivity.class);
		// NEW_TASK is needed to start an activity from a context that is not itself an activity,
		// such as the broadcast receiver's context.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setupViews reads only alparam and altime. prtime and alqibla travel with the intent but
		// are not read on this screen.
		i.putExtra("alparam", param);
		i.putExtra("altime", altime);
		i.putExtra("prtime", prtime);
		i.putExtra("alqibla", qibla);
		ctx.startActivity(i);
	}

	final String getAlarmAction() {
		String action;
		AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Vibrate mode picks the vibration action, silent mode returns null so that onCreate
		// starts no service, and any other mode picks the play action.
		if (mgr.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
			action = "com.ralnelia.prayertime.action.VIBRATION";
		} else if (mgr.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			action = null;
		} else {
			action = "com.ralnelia.prayertime.action.PLAY";
		}
		return action;
	}

	private static void unregisterHomeWatcher(Context ctx) {
		if (null != homeWatcher) {
			// Only the receiver stored last is unregistered, and the field is not cleared
			// afterwards.
			ctx.unregisterReceiver(homeWatcher);
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent("com.ralnelia.prayertime.action.STOP");
		// The stop request goes through startService, and its returned component is stored the
		// same way the start calls store theirs.
		AdhanPlayService.runningComponent = context.startService(intent);
		super.onBackPressed();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// The views are rebuilt before the superclass handles the new configuration.
		setupViews();
		super.onConfigurationChanged(newConfig);
	}

	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, which happens later in setupViews.
		// The window flags let the screen turn on, show above the lock screen, stay on and dismiss
		// the keyguard.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		super.onCreate(savedInstanceState);
		// context must be set before setupViews, which passes it to ResourceUtil and
		// PrayerSettings.
		this.context = this;

		setupViews();

		phoneListener = new CallStateListener(this);
		telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Call-state events are delivered to the listener until onDestroy switches it off with
		// LISTEN_NONE.
		telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		String action = getAlarmAction();
		if (action != null) {
			Intent intent = new Intent(action);
			AdhanPlayService.runningComponent = startService(intent);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// This check covers the case where onCreate ended before the telephony manager or the
		// listener was set.
		if (telephony != null && phoneListener != null) {
			telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Returning true consumes both volume keys, so pressing them does not change the
			// volume while this screen is shown.
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void onPause() {
		unregisterHomeWatcher(this);
		super.onPause();
	}

	protected void onResume() {
		// alarmView is set in setupViews, so onCreate must have built the views before this runs.
		alarmView.reset();
		registerHomeWatcher(this);
		super.onResume();
	}

	@Override
	protected void onStop() {
		try {
			// Any exception from stopping the alarm view is ignored, so the superclass onStop
			// still runs.
			alarmView.stop();
		} catch (Exception e) {
		}
		super.onStop();
	}

}
