package com.ralnelia.prayertime.view;

import android.view.View;

class SearchClickListener implements View.OnClickListener
{

    final QuranSearch search;

    SearchClickListener(QuranSearch quransearch)
    {
        super();
        search = quransearch;
    }

    /**
     * Search button tap; takes the same path as the keyboard's Go action.
     */
    public void onClick(View view)
    {
        search.startSearch();
    }
}
