/*
 * Turns scrollbar moves into handler messages: mode 1 sends 2, which selects row index minus one
 * and hides the label; any other mode sends 3, which shows the index. Page 5 selects row 4.
 */
package com.ralnelia.prayertime.view;

import android.os.Message;

/** @brief Listener for Qur'an scrollbar. 
 * */
class SurahScrollbarListener implements ScrollChangeListener {
	final SurahListFragment fragment;
	SurahScrollbarListener(SurahListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onScrollChanged(SurahScrollbar scrollbar, int newPageIndex, int mode) {
		Message msg = new Message();
		if (mode == 1)
			msg.what = 2;
		else
			msg.what = 3;
		msg.arg1 = newPageIndex;
		this.fragment.handler.sendMessage(msg);
	}
}
