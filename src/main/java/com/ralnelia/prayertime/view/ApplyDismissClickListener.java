/*
 * Handles the apply button of the quick search dialog: it scrolls the tab to the chosen ayah,
 * closes the dialog and resets the tab's dialog state.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class ApplyDismissClickListener implements View.OnClickListener{

	final AyahHandler owner;
	
	ApplyDismissClickListener(AyahHandler owner)
	{
		this.owner = owner;
	}
	
	public void onClick(View v) {
		int idx =
				owner.tab.quickSearchDialog.getCurrentAyah();
		owner.tab.scrollToAyah(idx);
		owner.tab.quickSearchDialog.dismiss();
		owner.tab.dialogType = AyahTab.noDialog;
	}
}
