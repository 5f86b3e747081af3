package com.ralnelia.prayertime.view;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralnelia.prayertime.util.ResourceUtil;

/**
 * Search UI messages: 0 shows progress, 1 ends the search, 2 opens the keyboard and 3 hides it.
 */
class SearchHandler extends Handler
{

    final QuranSearch search;

    SearchHandler(QuranSearch quransearch)
    {
        super();
        search = quransearch;
    }

    public void handleMessage(Message message)
    {
        InputMethodManager inputmethodmanager;
        inputmethodmanager = (InputMethodManager)search.context.getSystemService("input_method");
        
        switch(message.what)
        {
        default:
            break;

        case 0: // '\0', show busy
            if(search.progressDialog != null)
                search.progressDialog.show();
            break;

        case 1: // '\001'
            search.results = (java.util.ArrayList) message.obj;
            if(search.progressDialog != null)
                search.progressDialog.dismiss();
            // A null or empty result list shows a long toast before the list is refreshed.
            if(search.results == null || search.results.size() == 0){
                Toast.makeText(search.context, search.getString(ResourceUtil.getResourceId(search.context, "string", "str_no_exist_item")), 1).show();
            }
            search.adapter.notifyDataSetChanged();
            break;

        case 2: // '\002'
            inputmethodmanager.showSoftInput(search.searchInput, 0);
            // Flags 2 and 1 are SHOW_FORCED and HIDE_IMPLICIT_ONLY.
            inputmethodmanager.toggleSoftInput(2, 1);
            search.searchInput.requestFocus();
            // The same flag is also reset by ClearSearchFlagRunnable.
            search.searchPending = false;
            break;

        case 3: // '\003'
            inputmethodmanager.hideSoftInputFromWindow(search.searchInput.getWindowToken(), 0);
            break;
        }
    }
}
