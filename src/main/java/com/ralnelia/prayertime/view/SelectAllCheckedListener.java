package com.ralnelia.prayertime.view;

import android.widget.CompoundButton;

class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener 
{

    final QuranBookmarkDelete activity;

    SelectAllCheckedListener(QuranBookmarkDelete quranbookmarkdelete)
    {
        super();
        activity = quranbookmarkdelete;
    }

    /**
     * Applies the select-all state to every item through setAllChecked.
     */
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        activity.setAllChecked(flag);
    }
}
