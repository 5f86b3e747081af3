/*
 * Shows the progress dialog through the handler first, then runs the search itself on this
 * background thread.
 */
package com.ralnelia.prayertime.view;

class SearchThread extends Thread
{

    final QuranSearch search;

    SearchThread(QuranSearch search)
    {
        super();
        this.search = search;
    }

    public void run()
    {
        search.handler.sendEmptyMessage(0);
        search.runSearch();
    }
}
