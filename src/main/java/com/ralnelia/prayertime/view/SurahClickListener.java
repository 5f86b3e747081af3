/*
 * Handles a tap on a Surah row: it reads the SurahItem tag set by SurahListAdapter and asks the
 * shared callback to open that surah at ayah 0; with no callback it only logs.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

import com.ralnelia.prayertime.common.AppLog;

/** @brief Listener to detect clicked Surah. 
 * */
class SurahClickListener implements View.OnClickListener {
	final SurahListAdapter adapter;
	SurahClickListener(SurahListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		SurahItem item = (SurahItem) v.getTag();
		
		if(SurahListFragment.viewChangeListener != null) {
			SurahListFragment.viewChangeListener.openAyah(item.number, 0);
		} else {
			AppLog.log("mFragmentViewChangeListener is null");
		}
	}
}
