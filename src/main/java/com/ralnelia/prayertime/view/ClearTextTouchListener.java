package com.ralnelia.prayertime.view;

import android.view.MotionEvent;
import android.widget.EditText;

class ClearTextTouchListener extends DrawableTouchListener
{

    final QuranSearch search;

    ClearTextTouchListener(QuranSearch quransearch, QuranSearch quransearch1, EditText edittext)
    {
        super(quransearch, edittext);
        search = quransearch1;
    }

    /**
     * Empties the field. Returning false leaves the touch unconsumed, so the field still handles
     * it.
     */
    public boolean onDrawableTouch(MotionEvent motionevent)
    {
        search.searchInput.setText("");
        return false;
    }
}
