/*
 * Turns a choice in the bookmark long-press menu into a message for BookmarkFragment's handler,
 * which then opens the share or delete dialog.
 */
package com.ralnelia.prayertime.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class BookmarkMenuItemClickListener implements AdapterView.OnItemClickListener{
	
	final BookmarkItemLongClickListener parent;
	private final int position;
	private final PopupDialog dialog;
	BookmarkMenuItemClickListener(BookmarkItemLongClickListener parent, int position, PopupDialog dialog)
	{
		this.parent = parent;
		this.position = position;
		this.dialog = dialog;
	}
	
	/**
	 * Menu index 0 maps to shareMessage and any other index to deleteMessage. arg1 carries the
	 * bookmark position.
	 */
	public void onItemClick(AdapterView<?> av, View v, int selItemIdx, long id) {
		Message m = new Message();

		m.arg1 = position;
		if (selItemIdx == 0) {
			m.what = BookmarkFragment.shareMessage;
		} else {
			m.what = BookmarkFragment.deleteMessage;
		}
		// The menu is closed before the message is sent, and the handler opens the next dialog
		// when it processes the message.
		dialog.dismiss();

		parent.fragment.handler.sendMessage(m);
	}
}
