/*
 * Runs the delete-bookmarks screen's three messages on the handler's thread: reloading the list,
 * redrawing it, and asking for confirmation before a delete. The confirmation popup's cancel
 * button only closes it, and its confirm button goes to ConfirmDeleteListener, which receives this
 * handler to reach the activity.
 */
package com.ralnelia.prayertime.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralnelia.prayertime.util.ResourceUtil;

class BookmarkDeleteHandler extends Handler
{

    final QuranBookmarkDelete activity;

    BookmarkDeleteHandler(QuranBookmarkDelete activity)
    {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case QuranBookmarkDelete.MSG_LOAD:
            activity.loadBookmarks();
            // After reloading, an empty list closes the screen instead of showing no rows.
            if(activity.bookmarkItems.size() == 0)
                activity.finish();
            break;

        case QuranBookmarkDelete.MSG_REFRESH:
            activity.bookmarkAdapter.notifyDataSetChanged();
            break;

        case QuranBookmarkDelete.MSG_DELETE:
            int checkedCount = activity.countChecked();
            // With nothing checked, only a toast is shown and no dialog opens.
            if(checkedCount == 0)
            {
                Toast.makeText(activity.context, activity.getString(ResourceUtil.getResourceId(activity.context, "string","str_no_selected_item")), Toast.LENGTH_LONG).show();
                break;
            }
            PopupDialog dialog = new PopupDialog(activity.context);
            dialog.setPopupTitle(activity.context.getString(ResourceUtil.getResourceId(activity.context, "string", "str_delete")));
            String confirmText = activity.context.getString(ResourceUtil.getResourceId(activity.context, "string","str_delete_confirm"));
            // The confirm text is formatted with the checked count, so three checked rows fill the
            // string with 3.
            dialog.showMessage(String.format(confirmText, checkedCount),
                new DismissDialogListener(this, dialog), new ConfirmDeleteListener(this, dialog));
            dialog.show();
            break;
        }
    }
}
