/*
 * When the header is tapped, opens the day's verse at the surah and ayah that loadData last
 * stored, if a callback is set.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class TodayQuranClickListener implements View.OnClickListener {
	final SurahListFragment fragment;
	TodayQuranClickListener(SurahListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if(SurahListFragment.viewChangeListener != null) {
			 SurahListFragment.viewChangeListener.openAyah(this.fragment.currentSurah, this.fragment.currentAyah);
		}
	}

}
