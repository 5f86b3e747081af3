/*
 * Hides the soft keyboard when the search field loses focus by sending message 3 to the search
 * handler after 100 ms.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener 
{

    final QuranSearch search;

    SearchFocusListener(QuranSearch search)
    {
        super();
        this.search = search;
    }

    public void onFocusChange(View view, boolean hasFocus)
    {
        if(!hasFocus)
            search.handler.sendEmptyMessageDelayed(3, 100L);
    }
}
