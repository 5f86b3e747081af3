package com.ralnelia.prayertime.view;

import android.widget.CompoundButton;

class BookmarkCheckedListener implements CompoundButton.OnCheckedChangeListener
{

    final QuranBookmarkAdapter adapter;

    BookmarkCheckedListener(QuranBookmarkAdapter quranbookmarkadapter)
    {
        super();
        adapter = quranbookmarkadapter;
    }

    /**
     * Writes the new state into the row at the box's tagged position. The tag must be the Integer
     * set by the adapter.
     */
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        int i = ((Integer)compoundbutton.getTag()).intValue();	               
        ((BookmarkRow)adapter.bookmarkActivity.bookmarks.get(i)).checked = flag;
    }
}
