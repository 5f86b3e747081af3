/*
 * Pairs one ringtone track with whether its row is selected, and keeps a link to the list that
 * owns it.
 */
package com.ralnelia.prayertime.view;

import com.ralnelia.prayertime.util.RingtoneItem;

class MediaListEntry
{
	final MediaList parentList;
	public RingtoneItem track;
	public boolean selected;
	
	public MediaListEntry(MediaList parentList, RingtoneItem track, boolean selected)
	{
		this.parentList = parentList;
		this.track = track;
		this.selected = selected;
	}
}
