/*
 * Callback that reports a SurahScrollbar's scroll position as an item and an offset.
 */
package com.ralnelia.prayertime.view;

public interface ScrollChangeListener {
	void onScrollChanged(SurahScrollbar scrollbar, int item, int offset);

}
