/*
 * Carries out the search screen's UI work on the handler's thread, chosen by message code. Code 0
 * shows the progress dialog and 1 takes a result list from the message and refreshes the adapter.
 * Code 2 opens the soft keyboard on the search field and clears searchPending, and 3 hides the
 * keyboard. SearchThread sends 0, and focus loss and result taps send 3 after a delay.
 */
package com.ralnelia.prayertime.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ralnelia.prayertime.util.ResourceUtil;

class SearchHandler extends Handler
{

    final QuranSearch search;

    SearchHandler(QuranSearch search)
    {
        super();
        this.search = search;
    }

    public void handleMessage(Message message)
    {
        // Fetched for every message, though only codes 2 and 3 use it.
        InputMethodManager inputManager = (InputMethodManager)search.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        switch(message.what)
        {
        default:
            break;

        case 0: // show busy
            if(search.progressDialog != null)
                search.progressDialog.show();
            break;

        case 1:
            // Message 1 must carry an ArrayList or null as obj; a null or empty list shows the
            // no-result toast, and the adapter is notified in every case.
            search.results = (java.util.ArrayList) message.obj;
            if(search.progressDialog != null)
                search.progressDialog.dismiss();
            if(search.results == null || search.results.size() == 0){
                Toast.makeText(search.context, search.getString(ResourceUtil.getResourceId(search.context, "string", "str_no_exist_item")), Toast.LENGTH_LONG).show();
            }
            search.adapter.notifyDataSetChanged();
            break;

        case 2:
            inputManager.showSoftInput(search.searchInput, 0);
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            search.searchInput.requestFocus();
            search.searchPending = false;
            break;

        case 3:
            inputManager.hideSoftInputFromWindow(search.searchInput.getWindowToken(), 0);
            break;
        }
    }
}
