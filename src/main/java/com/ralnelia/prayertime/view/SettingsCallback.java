package com.ralnelia.prayertime.view;

/**
 * Reports changed settings and answers whether an option may take a given status.
 */
public interface SettingsCallback {
	void onSettingChanged(String key, int value);

	boolean isSettingAllowed(int option, int status);

}
