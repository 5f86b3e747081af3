/*
 * Handles a tap on a row by previewing that track and refreshing the list's selection.
 */
package com.ralnelia.prayertime.view;

import android.view.View;
import android.widget.AdapterView;

class MediaListItemClickListener implements AdapterView.OnItemClickListener
{
	final MediaList mediaList;
	
	MediaListItemClickListener(MediaList parentlist)
	{
		super();
		mediaList = parentlist;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The index is stored before previewing, so updateSelection and a later confirm use the
		// tapped row; it stays set even if the preview throws.
		mediaList.selectedIndex = position;
		try
		{
			mediaList.adapter.playPreview(
					mediaList.entries.get(
							mediaList.selectedIndex).track
							.getUri(),
					true);
			mediaList.updateSelection();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
