/*
 * Install-result callback that holds the TabMain; onInstallResult ignores every result code.
 */
package com.ralnelia.prayertime.view;

import com.ralnelia.quran.db.InstallListener;

class TabMainDbListener implements InstallListener {
	
	final TabMain tabMain;
	
	TabMainDbListener(TabMain tabMain) {
		this.tabMain = tabMain;
	}
	
	@Override
	public void onInstallResult(int result) {
	}

}
