package com.ralnelia.prayertime.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ralnelia.prayertime.common.AppLog;

class AyahMenuItemClickListener implements AdapterView.OnItemClickListener{

	final AyahLongClickListener parent;
	private final int position;	// long clicked point
	private final PopupDialog dialog;
	
	
	AyahMenuItemClickListener(AyahLongClickListener parent, int position, PopupDialog dialog)
	{
		this.parent = parent;
		this.position = position;
		this.dialog = dialog;
	}
	
	/**
	 * Menu index 0 sends shareMessage and any other index sends bookmarkMessage. The long-clicked
	 * adapter position travels in arg1.
	 */
	public void onItemClick(AdapterView<?> av, View v, int selItemIdx, long id) {
		Message m = Message.obtain();
		m.arg1 = position;
		AppLog.log("selItemIdx : " + position);
		if (selItemIdx == 0) {
			m.what = AyahTab.shareMessage;
		} else {
			m.what = AyahTab.bookmarkMessage;
		}
		// The menu is closed before the message is posted.
		dialog.dismiss();
		parent.adapter.owner.handler.sendMessage(m);
	}
}
