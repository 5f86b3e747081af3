/*
 * Handles the confirm button of the go-to dialog. When the surah and ayah are both nonzero, they
 * are stored on the tab and loaded; otherwise a long toast reports an invalid value and the dialog
 * stays open.
 */
package com.ralnelia.prayertime.view;

import android.view.View;
import android.widget.Toast;

import com.ralnelia.prayertime.util.ResourceUtil;

class ValidateValuesClickListener implements View.OnClickListener{

	final AyahHandler owner;
	
	ValidateValuesClickListener(AyahHandler owner)
	{
		this.owner = owner;
	}
	
	public void onClick(View v) {
		int surah = owner.tab.gotoDialog.getSurahInput();
		int ayah = owner.tab.gotoDialog.getAyahInput();
		// Zero in either field counts as invalid. Only a nonzero pair is stored, reloaded, and
		// closes the dialog.
		if (surah != 0 && ayah != 0) {
			owner.tab.surah = surah;
			owner.tab.ayah = ayah;
			// The tab's surah and ayah are set before loadMessage is posted, so the load sees the
			// new values.
			owner.tab.handler
					.sendEmptyMessage(AyahTab.loadMessage);
			owner.tab.gotoDialog.dismiss();
			owner.tab.dialogType = AyahTab.noDialog;
		} else {
			Toast.makeText(
					owner.tab.context,
					owner.tab.context
							.getString(ResourceUtil.getResourceId(
									owner.tab.context, "string",
									"str_ivalid_value")), Toast.LENGTH_LONG)
					.show();
		}
	}
}
