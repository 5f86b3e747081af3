/*
 * Holds one Juz row's number and Arabic name string, along with the owning fragment, as loadData
 * builds them.
 */
package com.ralnelia.prayertime.view;

class JuzItem {
    final SurahListFragment fragment;
    int juzNumber;
	String arabicName;
	
	public JuzItem(SurahListFragment fragment, int number, String arabicName) {
		this.fragment = fragment;
		this.juzNumber = number;
		this.arabicName = arabicName;
	}
}
