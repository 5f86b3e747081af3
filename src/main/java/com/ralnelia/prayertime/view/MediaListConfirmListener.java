/*
 * Handles the confirm click. It takes the entry at the list's selectedIndex, stops any preview,
 * and registers that track as a user adhan by title and URI. It then makes the URI string the
 * adhan notification sound and closes the list.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

import com.ralnelia.prayertime.util.PrayerSettings;

class MediaListConfirmListener implements View.OnClickListener
{
	final MediaList mediaList;
	
	MediaListConfirmListener(MediaList parentList)
	{
		super();
		mediaList = parentList;
	}
	
	@Override
	public void onClick(View v)
	{
		PrayerSettings settings = PrayerSettings.getInstance(mediaList.context);
		MediaListEntry entry = mediaList.entries.get(mediaList.selectedIndex);
		mediaList.adapter.stopPreview();
		settings.addUserAdhan(entry.track.getTitle(),
				entry.track.getUri());
		settings.setAdhanNotification(entry.track
						.getUri().toString());
		mediaList.finish();
	}
}
