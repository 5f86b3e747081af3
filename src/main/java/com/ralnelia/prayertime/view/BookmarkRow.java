/*
 * One entry of the bookmark list: the bookmarked verse, its delete-mode checked flag, and the view
 * last bound to it by QuranBookmarkAdapter.getView.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

import com.ralnelia.quran.db.model.VerseRef;

class BookmarkRow 
{
    final BookmarkFragment owner;
    public VerseRef bookmark;
    public boolean checked;
    public View rowView;
    
    public BookmarkRow(BookmarkFragment owner, VerseRef bookmark)
    {
        super();
        this.owner = owner;
        rowView = null;
        checked = false;
        this.bookmark = bookmark;
    }
}
