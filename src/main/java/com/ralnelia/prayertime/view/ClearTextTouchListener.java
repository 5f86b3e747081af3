/*
 * Empties the search field when its right-hand drawable is tapped; returning false leaves the
 * touch unconsumed, so the field still handles it normally.
 */
package com.ralnelia.prayertime.view;

import android.view.MotionEvent;
import android.widget.EditText;

class ClearTextTouchListener extends DrawableTouchListener
{

    ClearTextTouchListener(QuranSearch search, EditText field)
    {
        super(search, field);
    }

    public boolean onDrawableTouch(MotionEvent event)
    {
        search.searchInput.setText("");
        return false;
    }
}
