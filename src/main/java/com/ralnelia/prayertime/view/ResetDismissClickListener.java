package com.ralnelia.prayertime.view;

import android.view.View;

class ResetDismissClickListener implements View.OnClickListener {

	final AyahHandler owner;

	ResetDismissClickListener(AyahHandler owner) {
		this.owner = owner;
	}

	/**
	 * Every path that dismisses a dialog resets dialogType to noDialog; keep them in step.
	 */
	public void onClick(View v) {
		owner.tab.quickSearchDialog.dismiss();
		owner.tab.dialogType = AyahTab.noDialog;
	}
}
