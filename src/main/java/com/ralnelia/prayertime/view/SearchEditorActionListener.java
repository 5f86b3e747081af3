package com.ralnelia.prayertime.view;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener 
{

    final QuranSearch search;

    SearchEditorActionListener(QuranSearch quransearch)
    {
        super();
        search = quransearch;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        boolean flag;
        // Action 2 is IME_ACTION_GO. Only that action starts a search and is consumed; other
        // actions keep their default handling.
        if(i == 2)
        {
            search.startSearch();
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
