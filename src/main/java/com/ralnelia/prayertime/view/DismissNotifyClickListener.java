package com.ralnelia.prayertime.view;

import android.view.View;

class DismissNotifyClickListener implements View.OnClickListener{

	final AyahHandler owner;
	private final PopupDialog dialog;
	
	DismissNotifyClickListener(AyahHandler owner, PopupDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}
	
	/**
	 * Closing without a choice still sends notifyMessage, so both paths end in the same state.
	 */
	public void onClick(View v) {
		dialog.dismiss();
		owner.tab.handler.sendEmptyMessage(AyahTab.notifyMessage);
	}
}
