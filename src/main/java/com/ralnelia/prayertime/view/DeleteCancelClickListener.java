/*
 * Cancel button of the delete confirmation; it closes the dialog and leaves the bookmark and the
 * list untouched.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

// cancel handler with cancel dialog
class DeleteCancelClickListener implements View.OnClickListener{

	final BookmarkHandler handler;
	private final PopupDialog dialog;
	
	DeleteCancelClickListener(BookmarkHandler handler, PopupDialog dialog)
	{
		this.handler = handler;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		dialog.dismiss();
	}
}
