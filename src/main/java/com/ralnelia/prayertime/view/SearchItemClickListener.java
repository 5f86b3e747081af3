/*
 * Opens the tapped search result through the shared static resultListener, passing its surah and
 * ayah; with no listener set the tap is ignored.
 */
package com.ralnelia.prayertime.view;

import android.view.View;
import android.widget.AdapterView;

import com.ralnelia.quran.db.model.ArabicVerse;

class SearchItemClickListener implements AdapterView.OnItemClickListener
{

    final QuranSearch search;

    SearchItemClickListener(QuranSearch search)
    {
        super();
        this.search = search;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if(QuranSearch.resultListener != null)
        {
            // The keyboard is hidden by message 3 half a second later.
            search.handler.sendEmptyMessageDelayed(3, 500L);
            ArabicVerse verse = (ArabicVerse)search.adapter.getItem(position);
            QuranSearch.resultListener.openAyah(verse.surah, verse.ayah);
        }
    }
}
