/*
 * Passes the select-all checkbox's new state to the delete activity's setAllChecked whenever that
 * box changes.
 */
package com.ralnelia.prayertime.view;

import android.widget.CompoundButton;

class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener 
{

    final QuranBookmarkDelete activity;

    SelectAllCheckedListener(QuranBookmarkDelete activity)
    {
        super();
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        activity.setAllChecked(checked);
    }
}
