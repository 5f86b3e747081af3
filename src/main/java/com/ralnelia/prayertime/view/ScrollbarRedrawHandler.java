/*
 * Invalidates the scrollbar for any message, so a redraw requested from another thread runs on
 * this handler's looper.
 */
package com.ralnelia.prayertime.view;

import android.os.Handler;
import android.os.Message;

class ScrollbarRedrawHandler extends Handler {
	final SurahScrollbar scrollbar;
	
	ScrollbarRedrawHandler(SurahScrollbar scrollbar) {
		this.scrollbar = scrollbar;
	}

	@Override
	public void handleMessage(Message msg) {
		scrollbar.invalidate();
	}
}
