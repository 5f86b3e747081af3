/*
 * Starts a search on the owning search screen whenever the attached view is clicked.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class SearchClickListener implements View.OnClickListener
{

    final QuranSearch search;

    SearchClickListener(QuranSearch search)
    {
        super();
        this.search = search;
    }

    public void onClick(View view)
    {
        search.startSearch();
    }
}
