package com.ralnelia.prayertime.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralnelia.prayertime.util.ResourceUtil;

/**
 * Handles delete-screen messages on the thread that created it: 0 reloads, 1 redraws and 3 asks
 * for confirmation.
 */
class BookmarkDeleteHandler extends Handler
{

    final QuranBookmarkDelete activity;

    BookmarkDeleteHandler(QuranBookmarkDelete bookmarkRowList)
    {
        super();
        activity = bookmarkRowList;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 0: // '\0'
            activity.loadBookmarks();
            // If nothing is left after a reload, the screen closes.
            if(activity.bookmarkItems.size() == 0)
                activity.finish();
            break;

        case 1: // '\001'
            activity.bookmarkAdapter.notifyDataSetChanged();
            break;

        case 3: // '\003'
            int i = activity.countChecked();
            // With no box checked, a long toast is shown instead of the dialog.
            if(i == 0)
            {
                Toast.makeText(activity.context, activity.getString(ResourceUtil.getResourceId(activity.context, "string","str_no_selected_item")), 1).show();
                break;
            }
            PopupDialog popupdialog = new PopupDialog(activity.context);
            popupdialog.setPopupTitle(activity.context.getString(ResourceUtil.getResourceId(activity.context, "string", "str_delete")));
            String s = activity.context.getString(ResourceUtil.getResourceId(activity.context, "string","str_delete_confirm"));
            // The confirm string gets the checked count as its only format argument.
            popupdialog.showMessage(String.format(s, new Object[] {
                Integer.valueOf(i)
            }), new DismissDialogListener(this, popupdialog), new ConfirmDeleteListener(this, popupdialog));
            popupdialog.show();
            break;
        }
    }
}
