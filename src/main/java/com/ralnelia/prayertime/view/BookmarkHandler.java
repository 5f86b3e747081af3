/*
 * Runs the bookmark list's work on the fragment's message queue. refreshMessage reloads the rows
 * and toggles the empty view, and notifyMessage redraws the adapter. shareMessage and
 * deleteMessage open a PopupDialog for the row whose position arrives in arg1. The share path
 * turns that row's view into a share intent and lists the activities able to take it, while the
 * delete path asks for confirmation.
 */
package com.ralnelia.prayertime.view;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralnelia.prayertime.util.ResourceUtil;

class BookmarkHandler extends Handler {

	final BookmarkFragment fragment;
	
	BookmarkHandler(BookmarkFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

			// reload bookmarks
			case BookmarkFragment.refreshMessage:
				// loadBookmarks posts notifyMessage itself, so an adapter refresh follows this reload.
				fragment.loadBookmarks();

				// The empty label shows whenever loading produced no rows, including after a
				// database error.
				if (fragment.bookmarks == null || fragment.bookmarks.size() == 0) {
					fragment.emptyView.setVisibility(View.VISIBLE);
				} else {
					fragment.emptyView.setVisibility(View.GONE);
				}
				break;

			// refresh list
			case BookmarkFragment.notifyMessage:
				fragment.adapter.notifyDataSetChanged();
				break;
			
			// share or delete the selected bookmark
			case BookmarkFragment.shareMessage:
			case BookmarkFragment.deleteMessage:
				// arg1 is the position from the long press and indexes fragment.bookmarks.
				final int selItem = msg.arg1;
				final PopupDialog dialog = new PopupDialog(fragment.context);
				if (msg.what == BookmarkFragment.shareMessage) {
					ShareImageHelper helper = new ShareImageHelper(
							fragment.context);
					// Shares the selected row's view in SURAH_MODE.
					fragment.launchIntent = helper.createShareIntent(
							((BookmarkRow) fragment.bookmarks.get(selItem)).rowView,
							ShareImageHelper.SURAH_MODE, null, false);

					// activities that can handle the share intent
					PackageManager pm = fragment.context.getPackageManager();
					fragment.resolveList = pm.queryIntentActivities(
							fragment.launchIntent, 0);

					dialog.setPopupTitle(fragment.context
							.getString(ResourceUtil.getResourceId(
									fragment.context, "string", "str_select_type")));
					dialog.showShareDialog(fragment.resolveList,
							new ResolveSelectClickListener(this, dialog),
							new ResolveCancelClickListener(this, dialog), null);
				} else {

					dialog.setPopupTitle(fragment.context
							.getString(ResourceUtil.getResourceId(
									fragment.context, "string", "str_delete")));
					
					// The confirm text is formatted with a count of 1, since one bookmark is
					// deleted at a time.
					dialog.showMessage(String.format(
							fragment.context.getString(ResourceUtil
									.getResourceId(fragment.context, "string",
											"str_delete_confirm")), 1),
							new DeleteCancelClickListener(this, dialog),
							new DeleteConfirmClickListener(this, selItem, dialog));
				}

				dialog.show();
				break;

			default:
				break;
		}
	}

}
