/*
 * Keeps a delete-screen item's checked flag and the select-all box in step with one row checkbox.
 */
package com.ralnelia.prayertime.view;

import android.widget.CompoundButton;

class DeleteItemCheckedListener implements CompoundButton.OnCheckedChangeListener
{

    final QuranBookmarkDeleteAdapter adapter;

    DeleteItemCheckedListener(QuranBookmarkDeleteAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        int i = (Integer) button.getTag();
        ((DeleteBookmarkItem)adapter.activity.bookmarkItems.get(i)).checked = checked;
        // The select-all listener is removed while its box is set, so this update doesn't run it,
        // and is then restored. With 5 items and 4 checked the box ends unchecked; with all 5
        // checked it ends checked.
        adapter.activity.selectAllCheck.setOnCheckedChangeListener(null);
        if(adapter.activity.countChecked() != adapter.activity.bookmarkItems.size())
            adapter.activity.selectAllCheck.setChecked(false);
		else
			adapter.activity.selectAllCheck.setChecked(true);
        adapter.activity.selectAllCheck.setOnCheckedChangeListener(adapter.activity.checkChangeListener);
    }
}
