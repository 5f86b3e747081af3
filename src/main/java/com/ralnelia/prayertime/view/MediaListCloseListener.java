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
		// Stops the preview and closes without saving anything.
		mediaList.adapter.stopPreview();
		mediaList.finish();
	}
}
