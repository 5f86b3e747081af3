package com.ralnelia.prayertime.view;

import android.view.View;

class ResolveCancelClickListener implements View.OnClickListener{

	final BookmarkHandler handler;
	private final PopupDialog dialog;
	
	ResolveCancelClickListener(BookmarkHandler handler, PopupDialog dialog)
	{
		this.handler = handler;
		this.dialog = dialog;
	}
	/**
	 * Closing the chooser still sends notifyMessage, so the list redraws as it does after a share.
	 */
	public void onClick(View v) {
		dialog.dismiss();
		handler.fragment.handler.sendEmptyMessage(BookmarkFragment.notifyMessage);
	}
}
