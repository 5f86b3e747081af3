/*
 * Cancel button of the bookmark long-press menu; clicking it only dismisses the dialog passed in.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class BookmarkMenuCancelClickListener implements View.OnClickListener{

	final BookmarkItemLongClickListener parent;
	private final PopupDialog dialog;
	
	BookmarkMenuCancelClickListener(BookmarkItemLongClickListener parent, PopupDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		dialog.dismiss();
	}
}
