package com.ralnelia.prayertime.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** @brief Handler for Qur'an surah list view 
 * */
class SurahListHandler extends Handler
{
    final SurahListFragment fragment;
	
	SurahListHandler(SurahListFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// what 0 refreshes the list and today's ayah. 1 jumps to row arg1 * 10, so 3 gives row 30.
		// 2 selects surah arg1, which is 1-based, and hides the index bubble. 3 only shows arg1 in
		// the bubble.
		int iWhat = msg.what;
		int value = 0;
		
		switch (iWhat) {
		case 0:
			if (this.fragment.sortMode == 0) {
				this.fragment.surahAdapter.notifyDataSetChanged();
			}
			else {
				this.fragment.juzAdapter.notifyDataSetChanged();
			}
			// currentAyahData stays null while loadData has never read today's ayah.
			if (this.fragment.currentAyahData != null) {
				this.fragment.ayahIndexView.setText(this.fragment.currentAyahData.surah + ":" + this.fragment.currentAyahData.ayah);
				this.fragment.contentView.setText(this.fragment.currentAyahData.text);
			}
			break;
		case 1:
			value = msg.arg1 * 10;
			this.fragment.listView.setSelection(value);
			break;
		case 2:
		case 3:
			value = msg.arg1;
			int selectedSurahItem = value - 1; // "value - 1" to select surah item which will be show on the top
			
			if (iWhat == 2) {
				this.fragment.listView.setSelection(selectedSurahItem);
				this.fragment.surahIndexView.setVisibility(View.GONE);
			}
			else {
				this.fragment.surahIndexView.setVisibility(View.VISIBLE);
				this.fragment.surahIndexView.setText(String.valueOf(value));
			}
			break;
		}
	}
}
