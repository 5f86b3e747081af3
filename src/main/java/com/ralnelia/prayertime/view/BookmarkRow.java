package com.ralnelia.prayertime.view;

import android.view.View;

import com.ralnelia.quran.db.model.VerseRef;

/**
 * One bookmark entry. checked holds the delete selection and rowView the last view bound to it.
 */
class BookmarkRow 
{
    final BookmarkFragment owner;
    public VerseRef bookmark;
    public boolean checked;
    public View rowView;
    
    public BookmarkRow(BookmarkFragment bookmarkList, VerseRef verseref)
    {
        super();
        owner = bookmarkList;
        rowView = null;
        checked = false;
        bookmark = verseref;
        checked = false;
    }
}
