package com.ralnelia.prayertime.view;

import com.ralnelia.quran.db.model.VerseRef;

/**
 * One delete-screen entry. checked marks it for removal and starts false.
 */
class DeleteBookmarkItem
{

    final QuranBookmarkDelete activity;
    public boolean checked;
    public VerseRef bookmark;

    public DeleteBookmarkItem(QuranBookmarkDelete quranbookmarkdelete, VerseRef verseref)
    {
        super();
        checked = false;
        activity = quranbookmarkdelete;
        bookmark = verseref;
        checked = false;
    }
}
