/*
 * One row of the delete screen: the bookmarked verse plus a checked flag, starting false, that
 * ConfirmDeleteListener reads to pick rows to remove.
 */
package com.ralnelia.prayertime.view;

import com.ralnelia.quran.db.model.VerseRef;

class DeleteBookmarkItem
{

    final QuranBookmarkDelete activity;
    public boolean checked;
    public VerseRef bookmark;

    public DeleteBookmarkItem(QuranBookmarkDelete activity, VerseRef bookmark)
    {
        super();
        checked = false;
        this.activity = activity;
        this.bookmark = bookmark;
    }
}
