package com.ralnelia.prayertime.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener 
{

    final QuranSearch search;

    SearchEditorActionListener(QuranSearch search)
    {
        super();
        this.search = search;
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        boolean handled;
        // Only the Go action starts a search and is consumed; other actions keep their default
        // handling.
        if(actionId == EditorInfo.IME_ACTION_GO)
        {
            search.startSearch();
            handled = true;
        } else
        {
            handled = false;
        }
        return handled;
    }
}
