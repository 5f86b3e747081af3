/*
 * Cancel button of the delete confirmation popup: it only closes the dialog, so no bookmark is
 * removed and the checked rows are left as they were.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

class DismissDialogListener implements View.OnClickListener
{

    private final PopupDialog dialog;
    final BookmarkDeleteHandler handler;

    DismissDialogListener(BookmarkDeleteHandler handler, PopupDialog dialog)
    {
        super();
        this.handler = handler;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
