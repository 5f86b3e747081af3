/*
 * Opens the tapped bookmark's surah and ayah through the static selectionListener, and does
 * nothing while no listener is set.
 */
package com.ralnelia.prayertime.view;

import android.view.View;
import android.widget.AdapterView;

// bookmark listeners
class BookmarkItemClickListener implements AdapterView.OnItemClickListener{

	final BookmarkFragment fragment;
	
	BookmarkItemClickListener(BookmarkFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (BookmarkFragment.selectionListener != null) {
			BookmarkRow row = (BookmarkRow)fragment.adapter.getItem(position);
			BookmarkFragment.selectionListener.openAyah(row.bookmark.surah, row.bookmark.ayah);
		}
	}
}
