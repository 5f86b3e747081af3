package com.ralnelia.prayertime.view;

import android.view.View;

import com.ralnelia.quran.db.DatabaseException;

class ConfirmDeleteListener implements View.OnClickListener 
{

    private final PopupDialog dialog;
    final BookmarkDeleteHandler handler;

    ConfirmDeleteListener(BookmarkDeleteHandler handler, PopupDialog dialog)
    {
        super();
        this.handler = handler;
        this.dialog = dialog;
    }

    /**
     * Removes each checked bookmark from the database. A failed removal is logged and the rest
     * still go ahead; the list itself is only rebuilt through MSG_LOAD.
     */
    public void onClick(View view)
    {
        for(int i = handler.activity.bookmarkItems.size() - 1; i >= 0; i--)
        {
            DeleteBookmarkItem item = (DeleteBookmarkItem)handler.activity.bookmarkItems.get(i);
            if(item.checked)
                try
                {
                    handler.activity.bookmarkDb.removeBookmark(item.bookmark);
                }
                catch(DatabaseException ex)
                {
                    ex.printStackTrace();
                }
        }

        handler.activity.uiHandler.sendEmptyMessage(QuranBookmarkDelete.MSG_LOAD);
        dialog.dismiss();
        // The screen closes even when bookmarks remain.
        handler.activity.finish();
    }
}
