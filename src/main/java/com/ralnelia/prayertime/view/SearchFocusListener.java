package com.ralnelia.prayertime.view;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener 
{

    final QuranSearch search;

    SearchFocusListener(QuranSearch quransearch)
    {
        super();
        search = quransearch;
    }

    public void onFocusChange(View view, boolean flag)
    {
        // Losing focus hides the keyboard 100 ms later, through message 3.
        if(!flag)
            search.handler.sendEmptyMessageDelayed(3, 100L);
    }
}
