package com.ralnelia.prayertime.view;

import android.view.View;

class MediaListCloseListener implements View.OnClickListener
{
	final MediaList mediaList; 
	
	MediaListCloseListener(MediaList parentList)
	{
		super();
		mediaList = parentList;
	}
	
	@Override
	public void onClick(View v)
	{
		// Clears the adapter selection and closes without saving anything.
		mediaList.adapter.clearSelection();
		mediaList.finish();
	}
}
