/*
 * Click handler that closes the settings dialog and stops any adhan preview. It then opens the
 * MediaList screen to pick an audio file, or shows a short toast instead when the ringtone list
 * reports no media titles.
 */
package com.ralnelia.prayertime.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralnelia.prayertime.util.ResourceUtil;

class Mp3PickListener implements View.OnClickListener {
	final PrayerSettings settings;

	Mp3PickListener(PrayerSettings prayerSettings) {
		this.settings = prayerSettings;
	}

	public void onClick(View v) {
		settings.dialog.dismiss();
		settings.stopAdhan();

		if (settings.ringtoneList.getMediaTitles() == null) {
			Toast.makeText(
					settings.context,
					settings.getResources().getString(
							ResourceUtil.getResourceId(settings.context,
									"string", "str_no_mp3file")),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent mediaIntent = new Intent(settings.context, MediaList.class);
			settings.startActivity(mediaIntent);
		}
	}
}
