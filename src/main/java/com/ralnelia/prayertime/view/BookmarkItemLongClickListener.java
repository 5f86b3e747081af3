/*
 * Opens the long-press menu for a bookmark row. The title is surah:ayah followed by the verse text
 * read from the search database. The menu's selection, cancel and no-op handlers are all built
 * around the same dialog and list position.
 */
package com.ralnelia.prayertime.view;

import android.view.View;
import android.widget.AdapterView;

import com.ralnelia.quran.db.DatabaseException;

//users select bookmark detail with long pressed
class BookmarkItemLongClickListener implements AdapterView.OnItemLongClickListener{

	final BookmarkFragment fragment;
	
	BookmarkItemLongClickListener(BookmarkFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public boolean onItemLongClick(AdapterView<?> av, View child, int position, long id) {
		BookmarkRow sel = (BookmarkRow) fragment.adapter.getItem(position);

		StringBuffer title = new StringBuffer();
		title.append(sel.bookmark.surah).append(":").append(sel.bookmark.ayah).append(" ");
		
		try {
			// If the verse lookup fails, the title keeps only the surah:ayah prefix.
			title.append(fragment.quranDatabase.getVerse(sel.bookmark.surah, sel.bookmark.ayah).text);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}

		PopupDialog dialog = new PopupDialog(fragment.context);
		dialog.setPopupTitle(title.toString());
		dialog.showArrayDialog(
				"bookmark_longpress_menu",
				new BookmarkMenuItemClickListener(this, position, dialog),
				new BookmarkMenuCancelClickListener(this, dialog),
				new BookmarkMenuNoOpClickListener(this));
		dialog.show();
		return true;
	}
}
