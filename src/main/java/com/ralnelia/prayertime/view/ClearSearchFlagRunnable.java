package com.ralnelia.prayertime.view;

class ClearSearchFlagRunnable implements Runnable 
{

    final QuranSearch search;

    ClearSearchFlagRunnable(QuranSearch quransearch)
    {
        super();
        search = quransearch;
    }

    /**
     * Resets searchPending, the same flag that message 2 clears.
     */
    public void run()
    {
        search.searchPending = false;
    }
}
