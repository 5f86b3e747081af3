/*
 * Runs AyahTab's screen work on the handler's thread, keyed by the what codes AyahTab defines. It
 * reads and writes the tab's package-private fields directly (surah, ayah, adapter, dialogs,
 * bookmark state), so the tab and its dialogs post a message to ask for a reload, a refresh, a
 * popup or a bookmark. Several cases post further messages: loadMessage runs loadAyahs, which
 * posts refreshMessage, and bookmarkMessage posts notifyMessage now and clearBookmarkMessage
 * later.
 */
package com.ralnelia.prayertime.view;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.quran.db.DatabaseException;

class AyahHandler extends Handler {
        final AyahTab tab;

        AyahHandler(AyahTab owner) {
            this.tab = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case AyahTab.loadMessage:
                    // loadAyahs posts refreshMessage itself, so the list is redrawn after the
                    // read.
                    this.tab.loadAyahs();
                    break;
                case AyahTab.refreshMessage:
                    this.tab.adapter.notifyDataSetChanged();
                    // An ayah of 0 is set by the surah arrows, so the list starts at the top, and
                    // ayah becomes 1 so it again holds a real verse number.
                    if(this.tab.ayah == 0) {
                        this.tab.ayahList.setSelection(0);
                        this.tab.ayah = 1;
                    } else {
                        // Converts the verse number to a list row: ayah 5 is row 4 in surah 9 and
                        // row 5 in surah 2.
                        this.tab.ayahList.setSelection(this.tab.toListPosition(this.tab.ayah));
                    }
                    break;
                case AyahTab.quickSearchMessage:
                    this.tab.dialogType = AyahTab.quickSearchMessage;
                    // A new dialog is built only when none is on screen, so repeated requests do
                    // not stack popups.
                    if(this.tab.quickSearchDialog == null || !this.tab.quickSearchDialog.isShowing()) {
                        this.tab.quickSearchDialog = new PopupDialog(this.tab.context);
                        this.tab.quickSearchDialog.setPopupTitle(this.tab.context.getString(ResourceUtil.getResourceId(this.tab.context, "string", "str_quick_search")));
                        this.tab.quickSearchDialog.showQuickSearch(this.tab.ayahs, this.tab.surah, this.tab.ayah, new ResetDismissClickListener(this), new ApplyDismissClickListener(this));
                        this.tab.quickSearchDialog.show();
                    }
                    break;
                case AyahTab.gotoMessage:
                    this.tab.dialogType = AyahTab.gotoMessage;
                    // Same guard as the quick search dialog, so tapping go-to twice opens one
                    // dialog.
                    if(this.tab.gotoDialog == null || !this.tab.gotoDialog.isShowing()) {
                        this.tab.gotoDialog = new PopupDialog(this.tab.context);
                        this.tab.gotoDialog.setPopupTitle(this.tab.context.getString(ResourceUtil.getResourceId(this.tab.context, "string", "str_goto")));
                        this.tab.gotoDialog.showGotoDialog(new CancelDismissClickListener(this), new ValidateValuesClickListener(this));
                        this.tab.gotoDialog.show();
                    }
                    break;
                case AyahTab.notifyMessage:
                    this.tab.adapter.notifyDataSetChanged();
                    break;
                case AyahTab.clearBookmarkMessage:
                    this.tab.bookmarkedAyah = -1;
                    this.tab.adapter.notifyDataSetChanged();
                    break;
                case AyahTab.shareMessage:
                    PopupDialog dialog = new PopupDialog(this.tab.context);
                    ShareImageHelper tempHelper = new ShareImageHelper(this.tab.context);
                    // The arrows are hidden while the share image is built and restored afterwards.
                    this.tab.prevButton.setVisibility(View.GONE);
                    this.tab.nextButton.setVisibility(View.GONE);
                    // arg1 is the row whose view is read from ayahMarks, and a null adapter item
                    // for that row turns on padding in the shared image.
                    int displayPosition = msg.arg1;
                    Object item = this.tab.adapter.getItem(displayPosition);
                    boolean includePadding = item == null;
                    this.tab.shareIntent = tempHelper.createShareIntent((View)this.tab.ayahMarks.get(displayPosition), ShareImageHelper.AYAH_MODE, this.tab.surahTitleLayout, includePadding);
                    this.tab.prevButton.setVisibility(View.VISIBLE);
                    this.tab.nextButton.setVisibility(View.VISIBLE);
                    PackageManager pm = this.tab.context.getPackageManager();
                    // Lists the apps that can handle the share intent, and the share dialog offers
                    // these as choices.
                    this.tab.shareActivities = pm.queryIntentActivities(this.tab.shareIntent, 0);
                    dialog.setPopupTitle(this.tab.context.getString(ResourceUtil.getResourceId(this.tab.context, "string", "str_select_type")));
                    dialog.showShareDialog(this.tab.shareActivities, new ResolveItemClickListener(this, dialog), new DismissNotifyClickListener(this, dialog), null);
                    dialog.show();
                    break;
                case AyahTab.bookmarkMessage:
                    int position = msg.arg1;
                    // Converts the list row to a verse number: row 0 gives 1, and row 4 gives 5 in
                    // surah 1 but 4 in surah 2.
                    int surahPosition = this.tab.toDisplayPosition(position);

                    try {
                        this.tab.bookmarkStore.addBookmark(this.tab.surah, surahPosition);
                    } catch (DatabaseException ex) {
                        ex.printStackTrace();
                    }

                    this.tab.bookmarkedAyah = surahPosition;
                    this.tab.handler.sendEmptyMessage(AyahTab.notifyMessage);
                    // notifyMessage redraws with bookmarkedAyah set, and clearBookmarkMessage
                    // clears the highlight later.
                    this.tab.handler.sendEmptyMessageDelayed(AyahTab.clearBookmarkMessage, AyahTab.bookmarkHighlightMillis);
                    ToastHelper toastHelper = new ToastHelper(this.tab.context);
                    // String.format receives surah:ayah text such as "2:255".
                    String toastMessage = String.format(this.tab.context.getString(ResourceUtil.getResourceId(this.tab.context, "string", "str_bookmark_added")), this.tab.surah + ":" + surahPosition);
                    toastHelper.show(toastMessage, Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }

        }
    }
