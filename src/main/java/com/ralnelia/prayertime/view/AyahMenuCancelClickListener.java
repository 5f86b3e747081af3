/*
 * Cancel button of the ayah long-press menu; clicking it only dismisses the dialog it was built
 * with.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class AyahMenuCancelClickListener implements View.OnClickListener{

	final AyahLongClickListener parent;
	private final PopupDialog dialog;
	
	AyahMenuCancelClickListener(AyahLongClickListener parent, PopupDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		dialog.dismiss();
	}
}
