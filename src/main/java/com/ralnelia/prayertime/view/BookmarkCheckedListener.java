/*
 * Copies a bookmark-list checkbox's new state into the BookmarkRow at the position stored in the
 * box's tag, which QuranBookmarkAdapter sets on every bind.
 */
package com.ralnelia.prayertime.view;

import android.widget.CompoundButton;

class BookmarkCheckedListener implements CompoundButton.OnCheckedChangeListener
{

    final QuranBookmarkAdapter adapter;

    BookmarkCheckedListener(QuranBookmarkAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        // The tag must be an Integer holding a valid row position, or the cast or the lookup
        // fails.
        int i = (Integer) button.getTag();
        ((BookmarkRow)adapter.fragment.bookmarks.get(i)).checked = checked;
    }
}
