package com.ralnelia.prayertime.view;

import android.view.View;

import com.ralnelia.quran.db.DatabaseException;

class ConfirmDeleteListener implements View.OnClickListener 
{

    private final PopupDialog dialog;
    final BookmarkDeleteHandler handler;

    ConfirmDeleteListener(BookmarkDeleteHandler bookmarkdeletehandler, PopupDialog popupdialog)
    {
        super();
        handler = bookmarkdeletehandler;
        dialog = popupdialog;
    }

    /**
     * Removes each checked bookmark from the database. A failed removal is logged and the rest
     * still go ahead; the list itself is only rebuilt through message 0.
     */
    public void onClick(View view)
    {
        for(int i = -1 + handler.activity.bookmarkItems.size(); i >= 0; i--)
        {
            DeleteBookmarkItem deletebookmarkitem = (DeleteBookmarkItem)handler.activity.bookmarkItems.get(i);
            if(deletebookmarkitem.checked)
                try
                {
                    handler.activity.bookmarkDb.removeBookmark(deletebookmarkitem.bookmark);
                }
                catch(DatabaseException databaseexception)
                {
                    databaseexception.printStackTrace();
                }
        }

        handler.activity.uiHandler.sendEmptyMessage(0);
        dialog.dismiss();
        // The screen closes even when bookmarks remain.
        handler.activity.finish();
    }
}
