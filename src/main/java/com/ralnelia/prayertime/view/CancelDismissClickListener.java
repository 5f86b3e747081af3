/*
 * Cancel button of the go-to dialog: it closes the dialog and marks the tab as showing no dialog.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class CancelDismissClickListener implements View.OnClickListener{

	final AyahHandler owner;
	
	CancelDismissClickListener(AyahHandler owner)
	{
		this.owner = owner;
	}
	
	public void onClick(View v) {
		owner.tab.gotoDialog.dismiss();
		owner.tab.dialogType = AyahTab.noDialog;
	}
}
