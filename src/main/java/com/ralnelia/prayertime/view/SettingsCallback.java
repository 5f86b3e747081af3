package com.ralnelia.prayertime.view;

/**
 * Lets a Quran tab ask its host to show another tab, by tag and container id, or to open an ayah.
 */
public interface SettingsCallback {
	void showTab(String tag, int containerId);

	boolean openAyah(int surah, int ayah);

}
