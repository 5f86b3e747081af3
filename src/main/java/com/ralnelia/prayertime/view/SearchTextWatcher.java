/*
 * Swaps the search field's icon as its text changes: any text shows the clear icon on the right,
 * and empty text shows the search icon on the left with nothing on the right.
 */
package com.ralnelia.prayertime.view;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{

    final QuranSearch search;

    SearchTextWatcher(QuranSearch search)
    {
        super();
        this.search = search;
    }

    public void afterTextChanged(Editable editable)
    {
        try
        {
            if(editable.toString().length() > 0)
            {
                // Bounds are set first because setCompoundDrawables draws each drawable with its
                // existing bounds rather than its intrinsic size.
                search.clearIcon.setBounds(0, 0, search.clearIcon.getIntrinsicWidth(), search.clearIcon.getIntrinsicHeight());
                search.searchInput.setCompoundDrawables(null, null, search.clearIcon, null);
            } else
            {
                search.searchIcon.setBounds(0, 0, search.searchIcon.getIntrinsicWidth(), search.searchIcon.getIntrinsicHeight());
                search.searchInput.setCompoundDrawables(search.searchIcon, null, null, null);
            }
        }
        catch(Exception e)
        {
            // Any failure here is logged and leaves the icons as they were.
            e.printStackTrace();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
