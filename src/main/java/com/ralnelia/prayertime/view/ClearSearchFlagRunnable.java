/*
 * Sets the search screen's searchPending flag back to false whenever it is run.
 */
package com.ralnelia.prayertime.view;

class ClearSearchFlagRunnable implements Runnable 
{

    final QuranSearch search;

    ClearSearchFlagRunnable(QuranSearch search)
    {
        super();
        this.search = search;
    }

    public void run()
    {
        search.searchPending = false;
    }
}
