/*
 * Shows the app's prayer and Quran settings as tappable rows and writes each change through the
 * shared util PrayerSettings store. onCreate copies the stored values into int fields, fills each
 * summary label through getOptionLabel, and routes every row to onClick. Rows with a list of
 * choices open a PopupDialog through one of the show...Dialog methods, and each method first
 * checks that no dialog is already showing. onSaveInstanceState records which dialog was open and
 * its selection, and onCreate posts handler tasks that use those values after a recreate. An adhan
 * preview is stopped by stopAdhan when a dialog is dismissed, and on pause unless the player was
 * already active at resume.
 */
package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnelia.islam.qibla.location.LocationInfo;
import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.util.AdhanPlayService;
import com.ralnelia.prayertime.util.AdhanPlayer;
import com.ralnelia.prayertime.util.DeviceInfo;
import com.ralnelia.prayertime.util.RingtoneItem;
import com.ralnelia.prayertime.util.RingtoneList;
import com.ralnelia.prayertime.util.ResourceUtil;

import java.util.ArrayList;

public class PrayerSettings extends Activity implements DialogInterface.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Set to this activity in onCreate and used for every resource lookup by name.
	 */
	Context context;
	
	/**
	 * The persistent settings store, written with its full name because it shares a simple name
	 * with this activity.
	 */
	com.ralnelia.prayertime.util.PrayerSettings settings;

	/**
	 * Cached setting values read in onCreate. Each one is both the default selection of its dialog
	 * and an index into that option's label array in getOptionLabel.
	 */
	int prayerCalcMethod;
	int highLatitudeMethod;
	int asrCalcMethod;
	/**
	 * Position of the stored adhan URI in ringtoneList, recomputed in updateSummaries on each
	 * resume.
	 */
	int adhanNotificationIndex;
	int reminderIndex;
	int quranFontSize;


	// popup dialog
	PopupDialog dialog;

	// screen controls
	private LinearLayout locationLayout;
	private TextView locationText;
	private LinearLayout daylightLayout;
	private CheckBox daylightCheck;
	private LinearLayout highLatitudeLayout;
	TextView highLatitudeText;
	private LinearLayout prayerCalcLayout;
	TextView prayerCalcText;
	private LinearLayout asrCalcLayout;
	TextView asrCalcText;
	private LinearLayout adhanNotificationLayout;
	TextView adhanNotificationText;
	private LinearLayout reminderLayout;
	TextView reminderText;
	private LinearLayout translationLayout;
	private CheckBox translationCheck;
	private LinearLayout quranFontSizeLayout;
	TextView quranFontSizeText;
	private LinearLayout versionLayout;

	/**
	 * Preset ringtone items. onSaveInstanceState indexes this with selectedAdhanIndex to save the
	 * previewed URI.
	 */
	ArrayList<RingtoneItem> adhanList = new ArrayList<RingtoneItem>();

	RingtoneList ringtoneList;

	// adhan player
	AdhanPlayer adhanPlayer;
	/**
	 * Snapshot taken in onResume of whether the player was active. When true, onPause leaves
	 * playback running.
	 */
	boolean adhanPlaying = false;

	// for save UI state
	private int islamicParty;
	/**
	 * Adhan choice restored from the saved state, where -1 means none. Unlike the other dialogs,
	 * the adhan dialog reads this instead of selectedKey.
	 */
	int selectedAdhanIndex = -1;

	/**
	 * Bundle keys for the saved UI state. Only their string values must stay stable between a save
	 * and the following restore.
	 */
	private final String KEY_LAST_TAP_MENU = "LAST_TAP_MENU";
	private final String KEY_SELECTED_ADHAN_INDEX = "CURRENT_SELECTED_PRAYER_KEY";
	private final String KEY_SELECTED_LAST = "CURRENT_SELECTED_LAST_KEY";
	private final String KEY_SELECTED_ADHAN_URI = "CURRENT_SELECTED_ADHAN_URI_KEY";

	/**
	 * Identifies which popup was open. It is saved in the bundle so that onCreate can tell whether
	 * a popup needs restoring.
	 */
	static final int TAP_NONE = 0;
	static final int TAP_PRAYER_CALC = 1;
	static final int TAP_ASR = 2;
	static final int TAP_HIGH_LATITUDE = 3;
	static final int TAP_ADHAN = 4;
	static final int TAP_REMINDER = 5;
	static final int TAP_FONT_SIZE = 6;

	/**
	 * Set by each show...Dialog method and reset to TAP_NONE in onDismiss, so it is non-zero only
	 * while a popup is open.
	 */
	int lastTapMenu = TAP_NONE;
	/**
	 * Selection restored from the bundle for a reopened popup. At -1, each dialog falls back to
	 * its stored setting.
	 */
	int selectedKey = -1;

	// reopens dialogs after the state was restored
	private Handler handler = new Handler();

	

	/**
	 * Runs on every resume, so a location or adhan change made elsewhere shows up when the user
	 * returns. The ringtone list is reloaded before looking up the index, so the index and the
	 * titles used for the label come from the same list.
	 */
	private void updateSummaries() {
		LocationInfo location = new LocationInfo(settings.getLocation());

		// A location with no name leaves the previous label in place.
		if(location.name != null) {
			locationText.setText(location.name);
		}

		ringtoneList.loadItems();
		adhanNotificationIndex = ringtoneList.indexOfUri(settings.getAdhanNotification());
		adhanNotificationText.setText(getOptionLabel("adhan_notification", adhanNotificationIndex));
	}


	/**
	 * Every show...Dialog method follows the same pattern. It opens a popup only when none is
	 * showing, records lastTapMenu for state saving, and preselects the restored selectedKey over
	 * the stored value when one exists. It registers this activity as the dismiss listener so that
	 * lastTapMenu is reset.
	 */
	final void showHighLatitudeDialog() {
		if(dialog == null || !dialog.isShowing()) {
			dialog = new PopupDialog(this);

			// store choice
			lastTapMenu = TAP_HIGH_LATITUDE;
			
			int selected = highLatitudeMethod;
			// selectedKey is only set when the activity is recreated with a popup open, so a
			// normal tap shows the stored value.
			if(selectedKey != -1) selected = selectedKey;

			dialog.setPopupTitle(getResources().getString(ResourceUtil.getResourceId(context, "string", "str_high_latitutes_adjustment_method")));
			dialog.showChoiceDialog("high_latitude", selected, null, new DismissClickListener(this), new HighLatitudeListener(this));
			dialog.show();

			dialog.setOnDismissListener(this);
		}
	}



	final void showPrayerCalcDialog() {
		if(dialog == null || !dialog.isShowing()) {
			dialog = new PopupDialog(this);

			lastTapMenu = TAP_PRAYER_CALC;
			
			int selected = prayerCalcMethod;
			if(selectedKey != -1) selected = selectedKey;

			dialog.setPopupTitle(getResources().getString(ResourceUtil.getResourceId(context, "string", "str_prayer_calc_method")));
			dialog.showChoiceDialog("prayer_calc_method", selected, null, new DismissClickListener(this), new PrayerMethodListener(this));
			
			dialog.show();

			dialog.setOnDismissListener(this);
		}
	}


	final void showAsrCalcDialog() {
		if(dialog == null || !dialog.isShowing()) {
			dialog = new PopupDialog(this);

			lastTapMenu = TAP_ASR;
			
			int selected = asrCalcMethod;
			if(selectedKey != -1) selected = selectedKey;

			dialog.setPopupTitle(getResources().getString(ResourceUtil.getResourceId(context, "string", "str_asr_calc_method")));
			dialog.showChoiceDialog("asr_calc_method", selected, null, new DismissClickListener(this), new AsrMethodListener(this));
			dialog.show();

			dialog.setOnDismissListener(this);
		}
	}


	/**
	 * The adhan popup adds an item-click listener for previewing sounds, a cancel listener, a save
	 * listener and a middle-button listener. It is the only popup that takes its restored
	 * selection from selectedAdhanIndex.
	 */
	final void showAdhanNotificationDialog() {
		if(dialog == null || !dialog.isShowing()) {
			dialog = new PopupDialog(this);

			lastTapMenu = TAP_ADHAN;

			dialog.setPopupTitle(getResources().getString(ResourceUtil.getResourceId(context, "string", "str_adhan_notification")));

			int selected = adhanNotificationIndex;
			// The adhan popup restores from selectedAdhanIndex, not selectedKey.
			if(selectedAdhanIndex != -1) selected = selectedAdhanIndex;
			
			dialog.showChoiceDialog("adhan_notification", selected, new SettingsItemClickListener(this), new AdhanCancelListener(this), new PrayerSettingsSaveListener(this));
			
			dialog.setMiddleListener(new Mp3PickListener(this));

			dialog.setOnDismissListener(new PrayerSettingsDismissListener(this));
			dialog.show();

			// Registers this activity last, so onDismiss clears lastTapMenu and stops any preview
			// when the popup closes.
			dialog.setOnDismissListener(this);
		}
	}


	final void showReminderDialog() {
		if(dialog == null || !dialog.isShowing()) {
			dialog = new PopupDialog(this);

			lastTapMenu = TAP_REMINDER;
			
			int selected = reminderIndex;
			if(selectedKey != -1) selected = selectedKey;

			dialog.setPopupTitle(getResources().getString(ResourceUtil.getResourceId(context, "string", "str_reminder")));
			dialog.showChoiceDialog("adhan_notification_reminder", selected, null, new DismissClickListener(this), new AdhanReminderListener(this));
			dialog.show();

			dialog.setOnDismissListener(this);
		}
	}


	final void showQuranFontSizeDialog() {
		if(dialog == null || !dialog.isShowing()) {
			dialog = new PopupDialog(this);

			lastTapMenu = TAP_FONT_SIZE;
			
			int selected = quranFontSize;
			if(selectedKey != -1) selected = selectedKey;

			dialog.setPopupTitle(getResources().getString(ResourceUtil.getResourceId(context, "string", "str_quran_font_size")));
			dialog.showChoiceDialog("quran_font_size", selected, null, new DismissClickListener(this), new FontSizeListener(this));
			dialog.show();

			dialog.setOnDismissListener(this);
		}
	}


	/**
	 * Does nothing unless the shared player is active. Otherwise it stops the local player and
	 * also sends the STOP action to the play service, storing the component name returned by
	 * startService in the service's static field.
	 */
	final void stopAdhan() {
		if(adhanPlayer != null && adhanPlayer.isActive()) {
			adhanPlayer.stop();

			Intent intent = new Intent("com.ralnelia.prayertime.action.STOP");
			AdhanPlayService.runningComponent = context.startService(intent);
		}
	}

	
	final boolean isCallActive() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// Any state other than idle, such as ringing or off-hook, counts as an active call.
		if(tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) return true;

		return false;
	}



	/**
	 * Adhan labels come from the current ringtone titles, and every other id names a string-array
	 * resource. The index must fall inside the array, because a value such as -1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getOptionLabel(String id, int i) {
		String [] labels = null;

		if(id.equalsIgnoreCase("adhan_notification")) {
			labels = ringtoneList.getTitles();
		} else {
			labels = getResources().getStringArray(ResourceUtil.getResourceId(context, "array", id));
		}
		return labels[i];
	}


	@Override
	public void finish() {
		// Closes an open popup before the activity finishes, so the popup does not outlive its
		// activity.
		if(dialog != null && dialog.isShowing()) dialog.dismiss();

		super.finish();
	}


	@Override
	public void onCheckedChanged(CompoundButton v, boolean checked) {
		// Ids are resolved by resource name on each call. The daylight flag is stored as 1 or 0,
		// and the translation flag as a boolean.
		int id = v.getId();

		if(id == ResourceUtil.getResourceId(context, "id", "cv_daylightsavings_option")) {
			if(checked) settings.setDaylightMethod(1);
			else settings.setDaylightMethod(0);
		} else if(id == ResourceUtil.getResourceId(context, "id", "cv_quran_translation_option")) {
			settings.setQuranTranslation(checked);
		}
	}


	@Override
	public void onClick(View v) {
		// Both checkboxes also send their clicks here, but their ids match none of the branches.
		// Their changes are saved through onCheckedChanged instead.
		int id = v.getId();

		if(id == ResourceUtil.getResourceId(context, "id", "ll_location")) {
			// go to change location
			startActivity(new Intent(context, SetLocation.class));

		} else if(id == ResourceUtil.getResourceId(context, "id", "ll_version")) {
			// go to version info
			startActivity(new Intent(context, Version.class));

		} else if(id == ResourceUtil.getResourceId(context, "id", "ll_high_latitutes_adjustment_method")) {
			showHighLatitudeDialog();

		} else if(id == ResourceUtil.getResourceId(context, "id", "ll_prayer_calc_method")) {
			showPrayerCalcDialog();

		} else if(id == ResourceUtil.getResourceId(context, "id", "ll_asr_calc_method")) {
			showAsrCalcDialog();

		} else if(id == ResourceUtil.getResourceId(context, "id", "ll_adhan_notification")) {
			showAdhanNotificationDialog();

		} else if(id == ResourceUtil.getResourceId(context, "id", "ll_reminder")) {
			showReminderDialog();

		} else if(id == ResourceUtil.getResourceId(context, "id", "ll_quran_font_size")) {
			showQuranFontSizeDialog();

		} else if(id == ResourceUtil.getResourceId(context, "id", "ll_daylightsavings")) {
			// A tap on the row inverts the checkbox. For example, a checked box stores method 0
			// and becomes unchecked, and setChecked then fires onCheckedChanged, which writes the
			// same value again.
			boolean checked = true;
			if(daylightCheck.isChecked()) checked = false;

			if(checked) settings.setDaylightMethod(1);
			else settings.setDaylightMethod(0);

			daylightCheck.setChecked(checked);

		} else if(id == ResourceUtil.getResourceId(context, "id", "ll_quran_translation")) {
			// Same inversion for the translation row: the new value is the opposite of the current
			// check state.
			boolean checked = true;
			if(translationCheck.isChecked()) checked = false;

			settings.setQuranTranslation(checked);
			translationCheck.setChecked(checked);

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = this;
		
		// In debug builds only, keeps the screen on and logs device details.
		if( AppLog.DEBUG ) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			AppLog.log(DeviceInfo.getInstance(context).toString());
		}

		setContentView( ResourceUtil.getResourceId(context, "layout", "prayersettings") );


		// The settings store must be obtained before any of the cached fields below can be read.
		settings = com.ralnelia.prayertime.util.PrayerSettings.getInstance(this);

		islamicParty = settings.getIslamicParty();
		highLatitudeMethod = settings.getHiLatiAdjustMethod();
		prayerCalcMethod = settings.getFajrIshaMethod();
		asrCalcMethod = settings.getAsrMethod();

		// init
		adhanPlayer = AdhanPlayer.getInstance(context);
		// Previews play once instead of repeating.
		adhanPlayer.setLooping(false);

		ringtoneList = new RingtoneList(context);
		adhanNotificationIndex = ringtoneList.indexOfUri(settings.getAdhanNotification());

		// Keeps the preset items so that onSaveInstanceState can turn selectedAdhanIndex into a
		// URI.
		adhanList = ringtoneList.getPresetItems();

		reminderIndex = settings.getAdhanNotificationReminder();
		quranFontSize = settings.getQuranFontSize();

		// widgets
		locationLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(context, "id", "ll_location"));
		locationLayout.setOnClickListener(this);
		locationText = (TextView) findViewById(ResourceUtil.getResourceId(context, "id", "tv_location_option"));

		daylightLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(context, "id", "ll_daylightsavings"));
		daylightLayout.setOnClickListener(this);
		daylightCheck = (CheckBox) findViewById(ResourceUtil.getResourceId(context, "id", "cv_daylightsavings_option"));
		// The initial check state is set before the listener is attached, so that loading the
		// screen does not write back to the settings.
		if(settings.getDaylightMethod() == 1) daylightCheck.setChecked(true);
		daylightCheck.setOnCheckedChangeListener(this);
		daylightCheck.setOnClickListener(this);

		highLatitudeLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(context, "id", "ll_high_latitutes_adjustment_method"));
		highLatitudeLayout.setOnClickListener(this);
		highLatitudeText = (TextView) findViewById(ResourceUtil.getResourceId(context, "id", "tv_high_latitutes_adjustment_method_option"));
		highLatitudeText.setText(getOptionLabel("high_latitude", highLatitudeMethod));

		prayerCalcLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(context, "id", "ll_prayer_calc_method"));
		prayerCalcLayout.setOnClickListener(this);
		prayerCalcText = (TextView) findViewById(ResourceUtil.getResourceId(context, "id", "tv_prayer_calc_method_option"));
		prayerCalcText.setText(getOptionLabel("prayer_calc_method", prayerCalcMethod));

		asrCalcLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(context, "id", "ll_asr_calc_method"));
		asrCalcLayout.setOnClickListener(this);
		asrCalcText = (TextView) findViewById(ResourceUtil.getResourceId(context, "id", "tv_asr_calc_method_option"));
		asrCalcText.setText(getOptionLabel("asr_calc_method", asrCalcMethod));

		adhanNotificationLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(context, "id", "ll_adhan_notification"));
		adhanNotificationLayout.setOnClickListener(this);
		// This label is not set here. updateSummaries fills it from onResume.
		adhanNotificationText = (TextView) findViewById(ResourceUtil.getResourceId(context, "id", "tv_adhan_notification_option"));

		reminderLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(context, "id", "ll_reminder"));
		reminderLayout.setOnClickListener(this);
		reminderText = (TextView) findViewById(ResourceUtil.getResourceId(context, "id", "tv_reminder_option"));
		reminderText.setText(getOptionLabel("adhan_notification_reminder", reminderIndex));

		translationLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(context, "id", "ll_quran_translation"));
		translationLayout.setOnClickListener(this);
		translationCheck = (CheckBox) findViewById(ResourceUtil.getResourceId(context, "id", "cv_quran_translation_option"));
		if(settings.isQuranTranslation()) translationCheck.setChecked(true);
		translationCheck.setOnCheckedChangeListener(this);
		translationCheck.setOnClickListener(this);

		quranFontSizeLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(context, "id", "ll_quran_font_size"));
		quranFontSizeLayout.setOnClickListener(this);
		quranFontSizeText = (TextView) findViewById(ResourceUtil.getResourceId(context, "id", "tv_quran_font_size_option"));
		quranFontSizeText.setText(getOptionLabel("quran_font_size", quranFontSize));

		versionLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(context, "id", "ll_version"));
		versionLayout.setOnClickListener(this);

		// Restoring work is posted to the handler so that it runs after onCreate has returned.
		if(savedInstanceState != null) {
			String adhanUri = null;

			lastTapMenu = savedInstanceState.getInt(KEY_LAST_TAP_MENU, TAP_NONE);

			if(lastTapMenu != TAP_NONE) {
				// Stored by onSaveInstanceState from the popup's current selection.
				selectedKey = savedInstanceState.getInt(KEY_SELECTED_LAST, -1);
				handler.post(new PrayerSettingsTask(this));
			}

			selectedAdhanIndex = savedInstanceState.getInt(KEY_SELECTED_ADHAN_INDEX, -1);
			adhanUri = savedInstanceState.getString(KEY_SELECTED_ADHAN_URI, null);

			// A preview restarts only when both an adhan index and a URI were saved. The URI is
			// absent whenever onSaveInstanceState failed before writing it.
			if(selectedAdhanIndex != -1 && !TextUtils.isEmpty(adhanUri)) {
				handler.post(new AudioPlayRunnable(this, adhanUri));
			}
		}
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		lastTapMenu = TAP_NONE;
		
		stopAdhan();
	}


	@Override
	protected void onPause() {
		// A player that was already active when the activity resumed keeps playing through the
		// pause.
		if(!adhanPlaying) {
			stopAdhan();
		}

		super.onPause();
	}


	@Override
	protected void onResume() {
		// Taken before updateSummaries, and read by onPause to decide whether to stop playback.
		adhanPlaying = adhanPlayer.isActive();
		
		updateSummaries();

		super.onResume();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// When selectedAdhanIndex is -1, adhanList.get throws. The catch leaves the three ints in
		// the bundle but no URI, so onCreate does not restart a preview.
		try {
			// State is written only while a popup is showing. Otherwise the bundle lacks the keys,
			// and onCreate's default of TAP_NONE skips any restore.
			if(dialog != null && dialog.isShowing()) {
				outState.putInt(KEY_LAST_TAP_MENU, lastTapMenu);
				outState.putInt(KEY_SELECTED_ADHAN_INDEX, selectedAdhanIndex);
				// Saves the selection currently highlighted in the popup, which may differ from
				// the stored setting. It comes back as selectedKey.
				outState.putInt(KEY_SELECTED_LAST, dialog.getSelectedIndex());
				RingtoneItem item = (RingtoneItem) adhanList.get(selectedAdhanIndex);
				outState.putString(KEY_SELECTED_ADHAN_URI, item.getUri().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onSaveInstanceState(outState);
	}
}
