/*
 * Opens the per-verse long-press menu. It reads the adapter position from the row's tag, looks the
 * verse up through the tab's adapter and titles a PopupDialog with surah:ayah and the verse text.
 * It then wires the share or bookmark selection, cancel and no-op handlers to that dialog, and
 * returns true to consume the long click.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

import com.ralnelia.quran.db.model.ArabicVerse;

class AyahLongClickListener implements View.OnLongClickListener{

	final AyahListAdapter adapter;
	
	AyahLongClickListener(AyahListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	public boolean onLongClick(View v) {
		final int position = (Integer) v.getTag();
		adapter.owner.adapter.notifyDataSetChanged();
		
		// 1. show menu on long click listener
		ArabicVerse verse = (ArabicVerse) adapter.owner.adapter.getItem(position);
		StringBuffer title = new StringBuffer();
		title.append(verse.surah).append(":").append(verse.ayah).append(" ")
				.append(verse.text);
		PopupDialog dialog = new PopupDialog(adapter.owner.context);

		dialog.setPopupTitle(title.toString());
		dialog.showArrayDialog(
				"ayah_longpress_menu",
				new AyahMenuItemClickListener(this, position, dialog),
				new AyahMenuCancelClickListener(this, dialog),
				new AyahMenuNoOpClickListener(this));
		dialog.show();
		return true;
	}
}
