package com.ralnelia.prayertime.view;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.quran.db.DatabaseException;

/**
 * Runs AyahTab's screen steps by code: 0 reload, 1 refresh and scroll, 2 quick search, 3 go-to, 4
 * refresh, 5 clear the bookmark highlight, 6 share, 7 add bookmark.
 */
class AyahHandler extends Handler {
        final AyahTab owner;

        AyahHandler(AyahTab owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 0:
                    this.owner.loadAyahs();
                    break;
                case 1:
                    this.owner.adapter.notifyDataSetChanged();
                    // Ayah 0 means the start of the surah, as set when switching surah. The list
                    // scrolls to the top and the ayah becomes 1.
                    if(this.owner.ayah == 0) {
                        this.owner.ayahList.setSelection(0);
                        this.owner.ayah = 1;
                    } else {
                        this.owner.ayahList.setSelection(this.owner.toListPosition(this.owner.ayah));
                    }
                    break;
                case 2:
                    this.owner.dialogType = 2;
                    // A new dialog is built only when none is showing, so repeated taps do not
                    // stack dialogs.
                    if(this.owner.quickSearchDialog == null || !this.owner.quickSearchDialog.isShowing()) {
                        this.owner.quickSearchDialog = new PopupDialog(this.owner.context);
                        this.owner.quickSearchDialog.setPopupTitle(this.owner.context.getString(ResourceUtil.getResourceId(this.owner.context, "string", "str_quick_search")));
                        this.owner.quickSearchDialog.showQuickSearch(this.owner.ayahs, this.owner.surah, this.owner.ayah, new ResetDismissClickListener(this), new ApplyDismissClickListener(this));
                        this.owner.quickSearchDialog.show();
                    }
                    break;
                case 3:
                    this.owner.dialogType = 3;
                    if(this.owner.gotoDialog == null || !this.owner.gotoDialog.isShowing()) {
                        this.owner.gotoDialog = new PopupDialog(this.owner.context);
                        this.owner.gotoDialog.setPopupTitle(this.owner.context.getString(ResourceUtil.getResourceId(this.owner.context, "string", "str_goto")));
                        this.owner.gotoDialog.showGotoDialog(new CancelDismissClickListener(this), new ValidateValuesClickListener(this));
                        this.owner.gotoDialog.show();
                    }
                    break;
                case 4:
                    this.owner.adapter.notifyDataSetChanged();
                    break;
                case 5:
                    this.owner.bookmarkedAyah = -1;
                    this.owner.adapter.notifyDataSetChanged();
                    break;
                case 6:
                    PopupDialog dialog = new PopupDialog(this.owner.context);
                    ShareImageHelper tempHelper = new ShareImageHelper(this.owner.context);
                    // The arrows are hidden (8 is View.GONE) while the share image is built and
                    // restored afterwards (0 is View.VISIBLE).
                    this.owner.prevButton.setVisibility(8);
                    this.owner.nextButton.setVisibility(8);
                    // arg1 indexes both the adapter and ayahMarks. A null adapter item turns
                    // padding on.
                    int displayPosition = msg.arg1;
                    Object item = this.owner.adapter.getItem(displayPosition);
                    boolean includePadding = item == null;
                    this.owner.shareIntent = tempHelper.createShareIntent((View)this.owner.ayahMarks.get(displayPosition), ShareImageHelper.AYAH_MODE, this.owner.surahTitleLayout, includePadding);
                    this.owner.prevButton.setVisibility(0);
                    this.owner.nextButton.setVisibility(0);
                    PackageManager pm = this.owner.context.getPackageManager();
                    this.owner.shareActivities = pm.queryIntentActivities(this.owner.shareIntent, 0);
                    dialog.setPopupTitle(this.owner.context.getString(ResourceUtil.getResourceId(this.owner.context, "string", "str_select_type")));
                    dialog.showShareDialog(this.owner.shareActivities, new ResolveItemClickListener(this, dialog), new DismissNotifyClickListener(this, dialog), null);
                    dialog.show();
                    break;
                case 7:
                    int position = msg.arg1;
                    // arg1 is a list row and is converted to an ayah number before storing.
                    // Example: in surah 1, row 2 becomes ayah 3.
                    int surahPosition = this.owner.toDisplayPosition(position);

                    try {
                        // A failed store is only logged; the highlight and toast still follow.
                        this.owner.bookmarkStore.addBookmark(this.owner.surah, surahPosition);
                    } catch (DatabaseException ex) {
                        ex.printStackTrace();
                    }

                    this.owner.bookmarkedAyah = surahPosition;
                    this.owner.handler.sendEmptyMessage(4);
                    // Message 4 redraws with bookmarkedAyah set, and message 5 clears the
                    // highlight 5 seconds later.
                    this.owner.handler.sendEmptyMessageDelayed(5, 5000L);
                    ToastHelper toastHelper = new ToastHelper(this.owner.context);
                    // The toast shows surah and ayah as "surah:ayah", for example "2:255".
                    String toastMessage = String.format(this.owner.context.getString(ResourceUtil.getResourceId(this.owner.context, "string", "str_bookmark_added")), this.owner.surah + ":" + surahPosition);
                    toastHelper.show(toastMessage, 1);
                    break;
                default:
                    break;
            }

        }
    }
