package com.ralnelia.prayertime.view;

class SearchThread extends Thread
{

    final QuranSearch search;

    SearchThread(QuranSearch quransearch)
    {
        super();
        search = quransearch;
    }

    /**
     * Message 0 shows progress on the handler's thread; the search itself then runs on this
     * thread.
     */
    public void run()
    {
        search.handler.sendEmptyMessage(0);
        search.runSearch();
    }
}
