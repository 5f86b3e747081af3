/*
 * Fills the third click slot of the bookmark long-press menu; clicking it does nothing.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class BookmarkMenuNoOpClickListener implements View.OnClickListener{

	final BookmarkItemLongClickListener parent;
	BookmarkMenuNoOpClickListener(BookmarkItemLongClickListener parent)
	{
		this.parent = parent;
	}
	
	public void onClick(View v) {
	}
}
