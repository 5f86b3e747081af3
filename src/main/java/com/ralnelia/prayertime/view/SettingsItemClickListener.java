/*
 * Row click handler for the adhan sound list. It records the row as the selected adhan and marks
 * it in the dialog. It previews that ringtone's URI from adhanList unless isCallActive() returns
 * true.
 */
package com.ralnelia.prayertime.view;

import android.view.View;
import android.widget.AdapterView;

import com.ralnelia.prayertime.util.RingtoneItem;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
	final PrayerSettings settings;

	SettingsItemClickListener(PrayerSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		this.settings.selectedAdhanIndex = position;
		this.settings.dialog.setSelectedIndex(position);
		if(!this.settings.isCallActive()) {
			this.settings.adhanPlayer.play(((RingtoneItem)this.settings.adhanList.get(position)).getUri(), true);
		}

	}
}
