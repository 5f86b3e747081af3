/*
 * When the prayer-time or qibla tab is current, switches the tab host to the Quran tab and then
 * straight back to the original tab; any other current tab is left alone. Tab ids are compared
 * case-insensitively, and the original id is captured before any switch.
 */
package com.ralnelia.prayertime.view;

import com.ralnelia.prayertime.common.AppLog;

class TabSwitchTask implements Runnable {

	final TabMain.TabFragment fragment;

	TabSwitchTask(TabMain.TabFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
		final String originalTabId = TabMain.TabFragment.currentTabId;

		if (TabMain.TabFragment.currentTabId.equalsIgnoreCase("tab_praytime")
				|| TabMain.TabFragment.currentTabId.equalsIgnoreCase("tab_qibla")) {
			fragment.tabHost.setCurrentTab(TabMain.TabFragment.quranTabIndex);

			if (originalTabId.equalsIgnoreCase("tab_praytime")) {
				AppLog.log("change tab : " + TabMain.TabFragment.praytimeTabIndex);
				fragment.tabHost.setCurrentTab(TabMain.TabFragment.praytimeTabIndex);
			} else {
				AppLog.log("change tab : " + TabMain.TabFragment.qiblaTabIndex);
				fragment.tabHost.setCurrentTab(TabMain.TabFragment.qiblaTabIndex);
			}
		}
	}
}
