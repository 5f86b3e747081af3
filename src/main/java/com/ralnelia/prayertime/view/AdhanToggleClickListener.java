/*
 * Toggles adhan playback when clicked. It registers the tab fragment as the service's status
 * listener. It then sends a PLAY action if the player is idle, or a STOP action if it is active.
 * The ComponentName returned by startService is stored in AdhanPlayService.runningComponent.
 */
package com.ralnelia.prayertime.view;

import android.content.Intent;
import android.view.View;

import com.ralnelia.prayertime.util.AdhanPlayService;
import com.ralnelia.prayertime.util.AdhanPlayer;

class AdhanToggleClickListener implements View.OnClickListener {
	final TabMain.TabFragment fragment;
	
	AdhanToggleClickListener(TabMain.TabFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// The listener is registered before the service is started, so status updates from this
		// play or stop reach the fragment.
		AdhanPlayService.setStatusListener(fragment);

		String action = null;

		if (!AdhanPlayer.getInstance(TabMain.activityContext).isActive()) {
			action = "com.ralnelia.prayertime.action.PLAY";
		} else {
			action = "com.ralnelia.prayertime.action.STOP";
		}

		Intent i = new Intent(action);
		AdhanPlayService.runningComponent = TabMain.activityContext.startService(i);
	}
}
