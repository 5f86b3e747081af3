/*
 * Plain holder for one row of a SurahListFragment's list, with the surah's number, place, ayah
 * count and names, set once by the constructor.
 */
package com.ralnelia.prayertime.view;

/**
 * One surah row. number runs from 1 to 114, and arabicName is the two-character glyph string.
 */
class SurahItem {
	final SurahListFragment fragment;
	int number;
	String place;
	int ayahCount;
	String englishName;
	String arabicName;

	public SurahItem(SurahListFragment fragment, int number, String place, int ayahCount,
			String englishName, String arabicName) {
		this.fragment = fragment;
		this.number = number;
		this.place = place;
		this.ayahCount = ayahCount;
		this.englishName = englishName;
		this.arabicName = arabicName;
	}
}
