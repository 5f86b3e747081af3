package com.ralnelia.prayertime.view;

import android.view.View;

import com.ralnelia.quran.db.DatabaseException;

//confirm hanlder with confirm dialog
class DeleteConfirmClickListener implements View.OnClickListener{

	final BookmarkHandler handler;
	private final int position;
	private final PopupDialog dialog;
	
	DeleteConfirmClickListener(BookmarkHandler handler, int position, PopupDialog dialog)
	{
		this.handler = handler;
		this.position = position;
		this.dialog = dialog;
	}
	
	/**
	 * position was captured at the long press and must still index bookmarks. A failed removal is
	 * only logged, and refreshMessage reloads the list either way.
	 */
	public void onClick(View v) {
		BookmarkRow row = (BookmarkRow) handler.fragment.bookmarks.get(position);
		
		try {
			handler.fragment.bookmarkStore.removeBookmark(row.bookmark);
		} catch (DatabaseException ex) {
			ex.printStackTrace();
		}

		handler.fragment.handler.sendEmptyMessage(BookmarkFragment.refreshMessage);
		dialog.dismiss();
	}
}
