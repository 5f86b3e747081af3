/*
 * Keeps the app's user settings in one private SharedPreferences file behind a single shared
 * instance: location, prayer-time calculation choices, per-prayer notification switches and sound,
 * Quran display options, a first-launch flag, an alarm time, a verse picked once per day, and a
 * JSON list of user-added adhan sounds. Every getter and setter works through the static prefs and
 * editor that getInstance creates, and the private constructor makes getInstance the only way to
 * get an instance. Setters commit synchronously and return commit's result, and getters fall back
 * to fixed defaults when a key is absent.
 */
package com.ralnelia.prayertime.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.quran.db.DatabaseProvider;
import com.ralnelia.quran.db.SearchDatabase;
import com.ralnelia.quran.db.model.QuranConstants;

public class PrayerSettings {
	/**
	 * The instance, prefs and editor are created by the first getInstance call and then reused by
	 * every later caller.
	 */
	private static PrayerSettings instance = null;
	private static SharedPreferences prefs = null;
	private static SharedPreferences.Editor editor = null;

	/**
	 * This is replaced on every getInstance call, so getAdhanNotification and getTodaysQuran use
	 * whichever context arrived last.
	 */
	private static Context context;

	private PrayerSettings() {

	}

	/**
	 * Only the first context opens the preferences file; later contexts replace the stored context
	 * and reuse the existing prefs and editor.
	 */
	public static PrayerSettings getInstance(Context context) {
		PrayerSettings.context = context;
		// Return the instance
		if (instance == null)
			instance = new PrayerSettings();
		if (prefs == null)
			prefs = context.getSharedPreferences("com.ralnelia.prayertime.settings",
					Context.MODE_PRIVATE);
		if (editor == null)
			editor = prefs.edit();
		return instance;
	}

	// index 1 has no notification key
	private String prayerKey(int prayerIndex) {
		// Indices 0 and 2 to 5 map to a key. Any other value gives null, which
		// setPrayerNotification reports as false and isPrayerNotificationOn reads as off.
		if (prayerIndex == 0)
			return "FAJR_KEY";
		else if (prayerIndex == 2)
			return "DHUHR_KEY";
		else if (prayerIndex == 3)
			return "ASR_KEY";
		else if (prayerIndex == 4)
			return "MAGHRIB_KEY";
		else if (prayerIndex == 5)
			return "ISHA_KEY";
		return null;
	}

	public boolean setLocation(String location, double latitude, double longitude, double gmt) {
		// Drops one trailing comma, so "Town, Region," is stored as "Town, Region". With ",," at
		// the end only the last comma goes.
		if (location != null && location.length() > 0) {
			String temp = location.substring(location.length() - 1,
					location.length());
			if (temp != null && temp.equalsIgnoreCase(","))
				location = location.substring(0, location.length() - 1);
		}

		// The JSON text is built by hand. JSONObject.quote escapes the name, but the three numbers
		// are written as JSON strings: latitude 30.5 becomes "latitude":"30.5", so readers must
		// parse them back from text.
		StringBuffer sb = new StringBuffer();
		sb.append("{\"");
		sb.append("location_str");
		sb.append("\":");
		sb.append(JSONObject.quote(location));
		sb.append(", \"");
		sb.append("latitude");
		sb.append("\":\"");
		sb.append(latitude);
		sb.append("\", \"");
		sb.append("longitude");
		sb.append("\":\"");
		sb.append(longitude);
		sb.append("\", \"");
		sb.append("gmt");
		sb.append("\":\"");
		sb.append(gmt);
		sb.append("\"}");
		editor.putString("SET_LOCATION_KEY", sb.toString());

		return editor.commit();

	}
	
	public String getLocation() {
		String ret = null;
		// Returns the raw JSON text written by setLocation. It returns null when nothing was
		// saved, or when the read throws, for example a ClassCastException if the key holds a
		// non-string value.
		try {
			ret = prefs.getString("SET_LOCATION_KEY", null);
		}  catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}	

	/**
	 * The defaults when unset are method 1 here, Asr 0, party 2, high-latitude 0 and daylight 0.
	 * The setters store whatever int they are given, with no range check.
	 */
	public int getFajrIshaMethod() {
		return prefs.getInt("FAJR_ISHA_METHOD_KEY", 1);
	}

	public boolean setFajrIshaMethod(int method) {
		editor.putInt("FAJR_ISHA_METHOD_KEY", method);
		return editor.commit();
	}

	public int getAsrMethod() {
		return prefs.getInt("ASR_METHOD_KEY", 0);
	}

	public boolean setAsrMethod(int method) {
		editor.putInt("ASR_METHOD_KEY", method);
		return editor.commit();
	}

	public int getIslamicParty() {
		return prefs.getInt("ISLAMIC_PARTY_KEY", 2);
	}

	public boolean setIslamicParty(int party) {
		editor.putInt("ISLAMIC_PARTY_KEY", party);
		return editor.commit();
	}

	public int getHiLatiAdjustMethod() {
		return prefs.getInt("HI_LATI_ADJUST_METHOD_KEY", 0);
	}

	public boolean setHiLatiAdjustMethod(int method) {
		editor.putInt("HI_LATI_ADJUST_METHOD_KEY", method);
		return editor.commit();
	}

	public int getDaylightMethod() {
		return prefs.getInt("DAYLIGHT_METHOD_KEY", 0);
	}

	public boolean setDaylightMethod(int method) {
		editor.putInt("DAYLIGHT_METHOD_KEY", method);
		return editor.commit();
	}

	public boolean setPrayerNotification(int prayerIndex, boolean on) {
		String key = prayerKey(prayerIndex);

		// An index with no key writes nothing and returns false.
		if (key == null) {
			return false;
		}

		editor.putBoolean(key, on);
		return editor.commit();
	}

	public boolean isPrayerNotificationOn(int prayerIndex) {
		String key = prayerKey(prayerIndex);

		if (key == null) {
			return false;
		}
		// Each prayer's notification is off until it is set to true.
		return prefs.getBoolean(key, false);
	}

	public boolean setAdhanNotification(String title) {
		editor.putString("ADHAN_NOTIFICATION_KEY", title);
		return editor.commit();
	}

	public String getAdhanNotification() {
		String fileName = prefs.getString("ADHAN_NOTIFICATION_KEY", null);
		// Falls back to RingtoneList's default adhan path when nothing is stored, when the stored
		// text is empty, or when RingtoneList.fileExists rejects the parsed URI. The fallback is
		// worked out on each call and is not written back.
		if (TextUtils.isEmpty(fileName) || !RingtoneList.fileExists(Uri.parse(fileName))) {
			RingtoneList list = new RingtoneList(context);
			return list.defaultAdhanPath();
		} else {
			return fileName;
		}
	}

	public boolean setAdhanNotificationReminder(int reminder) {
		editor.putInt("ADHAN_NOTIFICATION_REMINDER_KEY",
				reminder);
		return editor.commit();
	}

	public int getAdhanNotificationReminder() {
		// The default index 3 is the one getReminderOffset turns into an offset of 0.
		return prefs.getInt(
				"ADHAN_NOTIFICATION_REMINDER_KEY", 3);
	}
	
	
	// translation
	public boolean setQuranTranslation(boolean value) {
		editor.putBoolean("QURAN_TRANSLATION_KEY", value);
		return editor.commit();
	}
	
	public boolean isQuranTranslation() {
		return prefs.getBoolean("QURAN_TRANSLATION_KEY", false);
	}
	
	
	public int getQuranSort() {
		return prefs.getInt("QURAN_SORT_KEY", 0);
	}
	
	public boolean setQuranSort(int quranSort) {
		editor.putInt("QURAN_SORT_KEY", quranSort);
		return editor.commit();
	}
	
	public float getAyahFontSize(Context ctx) {
		String dimenStr = null;
		// Font-size indices 0 to 6 map to dimension resource names that are resolved by name at
		// call time. The default index 3 selects "text_ayah_font_100".
		switch (getQuranFontSize()) {
		case 0:
			dimenStr = "text_ayah_font_60";
			break;
		case 1:
			dimenStr = "text_ayah_font_70";
			break;
		case 2:
			dimenStr = "text_ayah_font_80";
			break;
		case 3:
			dimenStr = "text_ayah_font_100";
			break;
		case 4:
			dimenStr = "text_ayah_font_120";
			break;
		case 5:
			dimenStr = "text_ayah_font_140";
			break;
		case 6:
			dimenStr = "text_ayah_font_160";
			break;
		default:
			break;
		}

		return ctx.getResources().getDimension(ResourceUtil.getResourceId(ctx, "dimen", dimenStr));
	}
	
	public int getQuranFontSize() {
		return prefs.getInt("QURAN_FONT_SIZE_KEY", 3);
	}

	public boolean setQuranFontSize(int index) {

		editor.putInt("QURAN_FONT_SIZE_KEY", index);
		return editor.commit();
	}

	public int getReminderOffset() {
		int reminderOffset = 0;
		int reminderIndex = getAdhanNotificationReminder();

		// The stored reminder index becomes an offset in steps of 5: 3 gives 0, 2 gives -5, 1
		// gives -10 and 0 gives -15. Any other index gives 0.
		if (reminderIndex == 3)
			reminderOffset = 0;
		else if (reminderIndex == 2)
			reminderOffset = -5;
		else if (reminderIndex == 1)
			reminderOffset = -10;
		else if (reminderIndex == 0)
			reminderOffset = -15;

		return reminderOffset;
	}

	// return if it is first launching application
	// return true if it is launched first time
	public boolean isFirstLaunch() {
		return prefs.getBoolean("FIRST_LAUNCH_KEY", true);
	}

	public boolean setFirstLaunch(boolean value) {
		editor.putBoolean("FIRST_LAUNCH_KEY", value);
		return editor.commit();
	}

	public boolean setAlarmTime(long time) {
		editor.putLong("SET_ALARM_TIME", time);
		return editor.commit();
	}
	
	public long getAlarmTime() {
		// A value of -1 means no alarm time has been stored.
		return prefs.getLong("SET_ALARM_TIME", -1);
	}
	
	// stored as "year month day surah ayah"; a new verse is picked once per day
	public int[] getTodaysQuran(int year, int month, int day) {
		int[] retVal = new int[2];
		
		try	{
			String todaysQuranString = prefs.getString("todaysquran", null);
	
			// For year y, month 3 and day 7 the prefix is "y 03 07". A stored string is reused
			// only if it starts with this prefix, so an entry from any other day is discarded.
			String todaysQuranFilter = String.format("%d %02d %02d", year, month, day);
	
			if (todaysQuranString == null || !todaysQuranString.startsWith(todaysQuranFilter)) {
				todaysQuranString = null;
			}	
	
			if (todaysQuranString == null) {
				
		        SearchDatabase db = DatabaseProvider.getSearchDatabase(context);
		        
		        Random rand = new Random();
		        // Picks surah 1 to 114, then an ayah from 1 to that surah's ayahCount in
		        // QuranConstants.
		        int surah = rand.nextInt(114) + 1;
		        int ayah = rand.nextInt(QuranConstants.getSurah(surah).ayahCount) + 1;
				
		        db.getVerse(surah, ayah);
				
				// Appends the zero-padded surah and ayah after the day prefix, so surah 12, ayah
				// 45 is stored as "y 03 07 012 045". Later calls on the same day then reuse it.
				todaysQuranString = String.format("%d %02d %02d %03d %03d", year, month, day, surah, ayah);
				
				editor.putString("todaysquran", todaysQuranString);
				editor.commit();
			} 
			
			// Reads the last two tokens; Integer.parseInt accepts the leading zeros, so "012"
			// yields 12.
			String[] split = todaysQuranString.split(" ");
			retVal[0] = Integer.parseInt(split[split.length - 2]);
			retVal[1] = Integer.parseInt(split[split.length - 1]);
		
		} catch (Exception ex) {
			ex.printStackTrace();

			// Any failure while reading, choosing or parsing returns the fixed pair 2, 137 without
			// storing it, so the next call tries again.
			retVal[0] = 2;
			retVal[1] = 137;
		}

		return retVal;
	}
	
	public String getUserAdhanList() {
		// Raw JSON text of the form {"FILES":[...]}, or null if no sound was ever added.
		return prefs.getString("USER_ADHAN_LIST_KEY", null);
	}
	
	public boolean addUserAdhan(String title, Uri filePath) {
		boolean ret = false;
		try {
			// Removing first drops any entry with the same title and URI (ignoring case), so
			// re-adding a sound moves it to the end instead of duplicating it. The list is read
			// only after that commit.
			removeUserAdhan(title, filePath);

			StringBuffer sb = new StringBuffer();

			sb.append("{\"");
			sb.append("TITLE");
			sb.append("\":");
			sb.append(JSONObject.quote(title));
			sb.append(",\"");
			sb.append("URI");
			sb.append("\":");
			sb.append(JSONObject.quote(filePath.toString()));
			sb.append("}");

			JSONArray filesArr = null;
			String oldStore = getUserAdhanList();

			if (oldStore == null) {
				filesArr = new JSONArray();

			} else {
				JSONObject filesJObj = new JSONObject(oldStore);
				filesArr = filesJObj.getJSONArray("FILES");
			}

			// The entry goes in as a string holding the object's text, while removeUserAdhan
			// writes entries back as objects. Readers accept both forms because they parse each
			// element's toString().
			filesArr.put(sb.toString());

			JSONObject newFilesJObj = new JSONObject();
			newFilesJObj.put("FILES", filesArr);
			editor.putString("USER_ADHAN_LIST_KEY", newFilesJObj.toString());
			ret = editor.commit();
		}	catch (Exception ex) {
			ex.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public boolean removeUserAdhan(String title, Uri filePath) {
		boolean ret = false;

		try {
			String oldStore = getUserAdhanList();
			// When nothing is stored, nothing is written and the method returns false.
			if (oldStore != null) {
				JSONObject filesJObj = new JSONObject(oldStore);
				JSONArray filesArr = filesJObj.getJSONArray("FILES");
				JSONArray newFilesArr = new JSONArray();
				JSONObject jObj;

				for (int i = 0, len = filesArr.length(); i< len ; i++) {
					jObj = new JSONObject(filesArr.get(i).toString());
					// Each entry whose title and URI both match (ignoring case) is logged and left
					// out; all others are copied over.
					if (jObj.getString("TITLE").equalsIgnoreCase(title) && 
							jObj.getString("URI").equalsIgnoreCase(filePath.toString())) {
						AppLog.log(jObj.getString("TITLE") + "::" + title);
						AppLog.log(jObj.getString("URI") + "::" + filePath.toString());
					} else {
						newFilesArr.put(jObj);
					}
				}

				// The list is rewritten and committed even when no entry matched.
				JSONObject newFilesJObj = new JSONObject();
				newFilesJObj.put("FILES", newFilesArr);
				editor.putString("USER_ADHAN_LIST_KEY", newFilesJObj.toString());
				ret = editor.commit();

			}

		}	catch (Exception ex) {
			ex.printStackTrace();
			ret  = false;
		}
		return ret;
	}

}
