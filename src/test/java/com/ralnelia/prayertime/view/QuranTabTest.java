/*
 * Drives the Quran part of TabMain, opened through its quran action. It covers the surah and juz
 * list with today's verse, the scrollbar, and the reader with translation, hizb marks and surah
 * paging. It also covers the quick search and go-to dialogs, long-press bookmarking and image
 * sharing, the bookmark list and delete screen, and the background search. Tabs switch through
 * fragment transactions, so every step that posts work is followed by idling the main looper, and
 * fragments are looked up by tag only after idling. Dialog helpers act on
 * ShadowDialog.getLatestDialog, so they assume the dialog they need is the most recently shown
 * one.
 */
package com.ralnelia.prayertime.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.Host;
import com.ralnelia.prayertime.samsung.R;
import com.ralnelia.prayertime.util.PrayerSettings;
import com.ralnelia.quran.db.QuranData;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class QuranTabTest {

	private Application app;
	private TabMain activity;

	@Before
	public void openQuranTab() throws Exception {
		Host.reset();
		app = RuntimeEnvironment.getApplication();
		PrayerSettings.getInstance(app).setLocation("Kaaba", 21.4225, 39.8262, 3);
		activity = Robolectric.buildActivity(TabMain.class, new Intent("com.ralnelia.prayertime.view.clickquran")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The cast is unchecked: a wrong tag gives null, and a wrong type fails with
	 * ClassCastException at the caller's assignment.
	 */
	private <T> T fragment(String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		return (T) activity.getFragmentManager().findFragmentByTag(tag);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void touch(View view, int action, float y) {
		long t = android.os.SystemClock.uptimeMillis();
		// Down time and event time are both now, x is the horizontal middle of the view and the
		// meta state is 0.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, view.getWidth() / 2f, y, 0));
	}

	/** A list in touch mode keeps no selection: the row it scrolled to is on screen. */
	private static void assertScrolledTo(int position, ListView list) {
		// Idling first lets the layout pass from the scroll run, so the visible positions are
		// current.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(position + " on screen", list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
	}

	private AyahTab openedAyahTab() {
		AyahTab tab = fragment("tab_ayah");
		assertNotNull(tab);
		return tab;
	}

	@Test
	public void quranTabListsSurahsAndTodaysVerseAndSortsByJuz() {
		SurahListFragment surahs = fragment("tab_surah");
		ListAdapter rows = surahs.listView.getAdapter();
		// In surah mode the list has one row per surah, 114 in all.
		assertEquals(114, rows.getCount());
		View fatiha = rows.getView(0, null, surahs.listView);
		assertEquals("1. Al-Fatihah", text(fatiha, R.id.tv_surah_title_en));
		assertEquals("Meccan · 7 ayahs", text(fatiha, R.id.tv_surah_info));
		assertEquals("Medinan · 286 ayahs", text(rows.getView(1, null, surahs.listView), R.id.tv_surah_info));

		Calendar now = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1; the result holds surah then ayah, which
		// the view joins with a colon.
		int[] today = PrayerSettings.getInstance(app).getTodaysQuran(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DATE));
		assertEquals(today[0] + ":" + today[1], surahs.ayahIndexView.getText().toString());
		// computeVerseId turns surah and ayah into the global verse number that QuranData is
		// indexed by.
		assertEquals(QuranData.getVerse(com.ralnelia.quran.db.model.VersePosition.computeVerseId(today[0], today[1])),
				surahs.contentView.getText().toString());

		// Menu item 1 toggles the list: the first selection shows 30 juz rows, and the second
		// restores the 114 surahs.
		surahs.onOptionsItemSelected(new RoboMenuItem(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, surahs.listView.getAdapter().getCount());
		// Adapter position 1 is juz 2.
		assertEquals("2", text(surahs.listView.getAdapter().getView(1, null, surahs.listView), R.id.tv_juz_info));
		surahs.onOptionsItemSelected(new RoboMenuItem(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(114, surahs.listView.getAdapter().getCount());
	}

	@Test
	public void scrollbarJumpsTheList() {
		SurahListFragment surahs = fragment("tab_surah");
		SurahScrollbar scrollbar = surahs.rootView.findViewById(R.id.surah_scrollbar);
		scrollbar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(scrollbar.getWidth(),
				scrollbar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		// Half-way down the 1..114 strip lies 58, which snaps to the label 50.
		touch(scrollbar, android.view.MotionEvent.ACTION_DOWN, scrollbar.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idle();
		// While the finger is down the index overlay shows the snapped label; lifting the finger
		// hides it and scrolls to position 49, the zero-based row of surah 50.
		assertEquals(View.VISIBLE, surahs.surahIndexView.getVisibility());
		assertEquals("50", surahs.surahIndexView.getText().toString());
		touch(scrollbar, android.view.MotionEvent.ACTION_UP, scrollbar.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, surahs.surahIndexView.getVisibility());
		assertScrolledTo(49, surahs.listView);
	}

	@Test
	public void surahJuzAndTodaysVerseOpenTheReader() {
		SurahListFragment surahs = fragment("tab_surah");
		// Position 17 is surah 18, which opens in the reader with its 110 ayahs.
		surahs.listView.getAdapter().getView(17, null, surahs.listView).findViewById(R.id.ll_surah_row).performClick();
		AyahTab tab = openedAyahTab();
		assertEquals(18, tab.surah);
		assertEquals(110, tab.ayahs.size());

		// The test goes back to the list before switching it to juz mode; the juz 2 row opens
		// surah 2 at ayah 142.
		activity.getFragmentManager().popBackStackImmediate();
		surahs.onOptionsItemSelected(new RoboMenuItem(1));
		shadowOf(Looper.getMainLooper()).idle();
		surahs.listView.getAdapter().getView(1, null, surahs.listView).findViewById(R.id.ll_juz_row).performClick();
		tab = openedAyahTab();
		assertEquals(2, tab.surah);
		assertEquals(142, tab.ayah);

		// Today's verse reuses the reader already open: the same fragment object now shows
		// currentSurah and currentAyah.
		surahs.todayLayout.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(surahs.currentSurah, tab.surah);
		assertEquals(surahs.currentAyah, tab.ayah);
	}

	private AyahTab openSurah(int surah) {
		SurahListFragment surahs = fragment("tab_surah");
		// Surah numbers are 1-based and adapter positions 0-based, hence surah - 1.
		surahs.listView.getAdapter().getView(surah - 1, null, surahs.listView).findViewById(R.id.ll_surah_row).performClick();
		return openedAyahTab();
	}

	private View row(AyahTab tab, int position) {
		return tab.ayahList.getAdapter().getView(position, null, tab.ayahList);
	}

	@Test
	public void readerShowsVersesTranslationAndHizbMarksAndTurnsSurahs() throws Exception {
		// Translation is turned on before the reader opens, so each row shows its English text
		// view.
		PrayerSettings.getInstance(app).setQuranTranslation(true);
		AyahTab tab = openSurah(2);
		// Surah 2 has 286 ayahs plus a preface row at position 0, giving 287, so position n holds
		// ayah n.
		assertEquals(287, tab.ayahList.getAdapter().getCount());
		assertEquals(R.id.ayah_list_cell_preface, row(tab, 0).getId());
		View first = row(tab, 1);
		// Verse 8 is surah 2 ayah 1, right after the seven verses of Al-Fatihah.
		assertEquals(QuranData.getVerse(8), text(first, R.id.qtv_ayah_arab));
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_ayah_eng).getVisibility());
		assertEquals(com.ralnelia.quran.db.DatabaseProvider.getTranslationDatabase(app).getTranslation(2, 1).translation,
				text(first, R.id.tv_ayah_eng));
		// Ayah 26 carries the first hizb mark, labelled 1; the row before it shows none.
		assertEquals(View.GONE, row(tab, 25).findViewById(R.id.tv_hizb_idx).getVisibility());
		assertEquals(View.VISIBLE, row(tab, 26).findViewById(R.id.tv_hizb_idx).getVisibility());
		assertEquals("1", text(row(tab, 26), R.id.tv_hizb_idx));

		// The previous button moves to the next surah number, 3, whose 200 ayahs plus preface give
		// 201 rows; two presses of next go 3 to 2 to 1.
		tab.prevButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, tab.surah);
		assertEquals(201, tab.ayahList.getAdapter().getCount());
		tab.nextButton.performClick();
		tab.nextButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, tab.surah);
		// Surah 1 shows 7 rows with no preface, so row 0 is verse 1, and next is hidden as
		// INVISIBLE because there is no lower surah.
		assertEquals(7, tab.ayahList.getAdapter().getCount());
		assertEquals(QuranData.getVerse(1), text(row(tab, 0), R.id.qtv_ayah_arab));
		assertEquals(View.INVISIBLE, tab.nextButton.getVisibility());
	}

	@Test
	public void quickSearchSliderShowsEachVerseAndOkScrollsToIt() {
		AyahTab tab = openSurah(36);
		tab.getView().findViewById(R.id.bt_quicksearch).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupDialog dialog = tab.quickSearchDialog;
		((android.widget.SeekBar) dialog.findViewById(R.id.sb_quick_search)).setProgress(9);
		assertEquals("10", ((TextView) dialog.findViewById(R.id.tv_quick_ayah)).getText().toString());
		assertEquals(QuranData.getVerse(com.ralnelia.quran.db.model.VersePosition.computeVerseId(36, 10)),
				((TextView) dialog.findViewById(R.id.qtv_ayah_arab)).getText().toString());
		dialog.findViewById(R.id.tv_button_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(10, tab.ayah);
		// Surah 36 has a preface row, so list position 10 holds ayah 10.
		assertScrolledTo(10, tab.ayahList);
	}

	@Test
	public void goToJumpsClampsThePastEndAyahAndRefusesAnEmptyField() {
		AyahTab tab = openSurah(1);
		tab.getView().findViewById(R.id.bt_goto).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupDialog dialog = tab.gotoDialog;
		// With both fields empty, OK shows the invalid-value toast and leaves the dialog open.
		dialog.findViewById(R.id.tv_button_ok).performClick();
		assertEquals(app.getString(R.string.str_ivalid_value), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((TextView) dialog.findViewById(R.id.et_surah)).setText("3");
		TextView ayah = dialog.findViewById(R.id.et_ayah);
		// The ayah field limits itself to the last ayah of surah 3 as soon as the text is set,
		// turning 500 into 200.
		ayah.setText("500");
		assertEquals("200", ayah.getText().toString());
		dialog.findViewById(R.id.tv_button_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, tab.surah);
		assertEquals(200, tab.ayahs.size());
		// Position 200 is ayah 200 because of the preface row.
		assertScrolledTo(200, tab.ayahList);
	}

	private void longPressMenu(View verse, int item) {
		verse.performLongClick();
		pickFromLatestMenu(item);
	}

	private static void pickFromLatestMenu(int item) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView menu = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lv_popup_single_choice);
		// The item is clicked with a row view taken from the adapter, with position and id both
		// set to the item index.
		menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static android.content.pm.ResolveInfo shareTarget(String label) {
		// Registers a stand-alone activity that answers ACTION_SEND for image/jpeg, so the share
		// dialog lists a target with the given label.
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "org.example.messages";
		info.activityInfo.name = "org.example.messages.Compose";
		info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
		info.nonLocalizedLabel = label;
		return info;
	}

	/** The brightest grey of the shared image's right half below the given top, where the verse text stands. */
	private int brightestVerseGrey(Intent share, int top) throws Exception {
		// The image is read back through the content resolver from the EXTRA_STREAM URI, so the
		// media provider must already be set up.
		android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeStream(
				app.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM)));
		int brightest = 0;
		for (int y = top; y < image.getHeight(); y++)
			for (int x = image.getWidth() / 2; x < image.getWidth(); x++)
				brightest = Math.max(brightest, android.graphics.Color.green(image.getPixel(x, y)));
		return brightest;
	}

	@Test
	public void longPressBookmarksTheVerseOrSharesItAsAnImage() throws Exception {
		// The MediaLibrary provider is registered under the "media" authority, so the shared
		// image's URI can be opened.
		Robolectric.setupContentProvider(com.ralnelia.Device.MediaLibrary.class, "media");
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("image/jpeg"), shareTarget("Messages"));
		AyahTab tab = openSurah(1);
		int highlight = app.getResources().getColor(R.drawable.current_bar_list);

		// Surah 1 has no preface row, so child 1 is ayah 2; menu item 1 bookmarks and item 0
		// shares.
		longPressMenu(tab.ayahList.getChildAt(1), 1);
		assertEquals("Bookmark added: 1:2", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(new com.ralnelia.quran.db.BookmarkDatabase(app).isBookmarked(1, 2));
		// The bookmarked row's background is expected to turn to the highlight colour.
		assertEquals(highlight, ((android.graphics.drawable.ColorDrawable) row(tab, 1).getBackground()).getColor());

		longPressMenu(tab.ayahList.getChildAt(1), 0);
		assertEquals(Intent.ACTION_SEND, tab.shareIntent.getAction());
		assertEquals("image/jpeg", tab.shareIntent.getType());
		// Scanning starts below the title block's measured height, so only the verse area is
		// tested.
		int verseGrey = brightestVerseGrey(tab.shareIntent, tab.surahTitleLayout.getMeasuredHeight());
		assertTrue("verse text reads on the black share image: " + verseGrey, verseGrey > 0x60);
		android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals("Messages", ((TextView) share.findViewById(R.id.tv_share_left)).getText().toString());
		// The left entry of the share dialog is the registered target, and pressing it starts its
		// Compose activity.
		share.findViewById(R.id.ll_left).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("org.example.messages.Compose", sent.getComponent().getClassName());
	}

	private BookmarkFragment openBookmarks(int[][] verses) throws Exception {
		com.ralnelia.quran.db.BookmarkDatabase store = new com.ralnelia.quran.db.BookmarkDatabase(app);
		// Bookmarks are written to the database before the tab opens; menu item 3 switches to
		// tab_bookmark.
		for (int[] verse : verses)
			store.addBookmark(verse[0], verse[1]);
		SurahListFragment surahs = fragment("tab_surah");
		surahs.onOptionsItemSelected(new RoboMenuItem(3));
		return fragment("tab_bookmark");
	}

	private static String dialogMessage() {
		return ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_notify)).getText().toString();
	}

	private static void pressInDialog(int button) {
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bookmarksListOpensSharesAndDeletesAVerse() throws Exception {
		Robolectric.setupContentProvider(com.ralnelia.Device.MediaLibrary.class, "media");
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("image/jpeg"), shareTarget("Messages"));
		BookmarkFragment bookmarks = openBookmarks(new int[][] { { 2, 255 }, { 1, 1 } });
		ListView list = bookmarks.listView;
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, bookmarks.emptyView.getVisibility());
		// Added as 2:255 then 1:1 but listed with 1:1 first, so the list is in verse order, not
		// insertion order.
		assertEquals(QuranData.getVerse(1), text(list.getChildAt(0), R.id.qtv_ayah_arab));
		assertEquals("255", text(list.getChildAt(1), R.id.tv_ayah_idx));

		// The long click is sent through the list's listener with position and id 1, the 2:255
		// row.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		pickFromLatestMenu(0);
		// The share image's title band is taken to be as tall as the row's surah label, and the
		// scan starts below it.
		int verseGrey = brightestVerseGrey(bookmarks.launchIntent, list.getChildAt(1).findViewById(R.id.tv_surah).getHeight());
		assertTrue("verse text reads on the black share image: " + verseGrey, verseGrey > 0x60);
		pressInDialog(R.id.ll_left);
		assertEquals("org.example.messages.Compose", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		pickFromLatestMenu(1);
		// The delete choice asks for confirmation with the count; OK removes 2:255 and leaves one
		// row.
		assertEquals("Delete 1 bookmark(s)?", dialogMessage());
		pressInDialog(R.id.tv_button_ok);
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(new com.ralnelia.quran.db.BookmarkDatabase(app).isBookmarked(2, 255));

		// The remaining row opens the reader at 1:1.
		list.performItemClick(list.getChildAt(0), 0, 0);
		AyahTab tab = openedAyahTab();
		assertEquals(1, tab.surah);
		assertEquals(1, tab.ayah);
	}

	@Test
	public void deleteScreenRemovesTheCheckedBookmarks() throws Exception {
		BookmarkFragment bookmarks = openBookmarks(new int[][] { { 1, 1 }, { 2, 255 }, { 36, 1 } });
		// Menu item 999 starts the QuranBookmarkDelete activity, which the test then builds from
		// that intent.
		bookmarks.onOptionsItemSelected(new RoboMenuItem(999));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuranBookmarkDelete.class.getName(), next.getComponent().getClassName());
		QuranBookmarkDelete screen = Robolectric.buildActivity(QuranBookmarkDelete.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = screen.findViewById(R.id.lv_list);
		assertEquals(3, list.getAdapter().getCount());

		// Delete with nothing checked only shows a toast.
		screen.findViewById(R.id.bt_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.str_no_selected_item), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		list.getChildAt(1).findViewById(R.id.cb_delete).performClick();
		screen.findViewById(R.id.bt_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Delete 1 bookmark(s)?", dialogMessage());
		// Cancel keeps all three bookmarks; the check on row 1 stays.
		pressInDialog(R.id.tv_button_cancel);

		screen.findViewById(R.id.cb_all).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The select-all box checks all three rows; unchecking row 0 then leaves 2:255 and 36:1 to
		// delete, so only the surah 1 bookmark remains.
		assertEquals(3, screen.countChecked());
		list.getChildAt(0).findViewById(R.id.cb_delete).performClick();
		screen.findViewById(R.id.bt_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Delete 2 bookmark(s)?", dialogMessage());
		pressInDialog(R.id.tv_button_ok);
		// Confirming the deletion finishes the screen.
		assertTrue(screen.isFinishing());
		java.util.Vector left = new com.ralnelia.quran.db.BookmarkDatabase(app).getBookmarks();
		assertEquals(1, left.size());
		assertEquals(1, ((com.ralnelia.quran.db.model.VerseRef) left.get(0)).surah);
	}

	private void search(QuranSearch search, String text) throws Exception {
		// Clearing results first makes the later null and not-null checks mean this search's
		// results.
		search.results = null;
		search.searchInput.setText(text);
		search.searchInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
		// Joining every live SearchThread waits for the background search without holding a
		// reference to it.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof SearchThread)
				thread.join();
		assertNull("the results change only on the main thread", search.results);
		// Idling the main looper for a second delivers the results that the search posted.
		shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
		assertNotNull(search.results);
	}

	@Test
	public void searchFindsArabicOrEnglishTextAndOpensTheVerse() throws Exception {
		SurahListFragment surahs = fragment("tab_surah");
		// Menu item 2 opens the search tab.
		surahs.onOptionsItemSelected(new RoboMenuItem(2));
		QuranSearch search = fragment("tab_search");
		ListView list = search.getView().findViewById(R.id.lv_list);

		search(search, "elephant");
		// The English word matches a single verse, 105:1.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1", text(list.getAdapter().getView(0, null, list), R.id.tv_ayah_idx));
		assertEquals(105, ((com.ralnelia.quran.db.model.ArabicVerse) list.getAdapter().getItem(0)).surah);

		search(search, "qwxz");
		// No match gives an empty list and the no-such-item toast.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(app.getString(R.string.str_no_exist_item), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// The Arabic query matches one verse, number 6223, which opens as 112:2.
		search(search, "الصمد");
		assertEquals(1, list.getAdapter().getCount());
		View samad = list.getAdapter().getView(0, null, list);
		assertEquals(QuranData.getVerse(6223), text(samad, R.id.qtv_ayah_arab));
		// Search rows hide their delete checkbox.
		assertEquals(View.GONE, samad.findViewById(R.id.cb_delete).getVisibility());
		list.performItemClick(samad, 0, 0);
		AyahTab tab = openedAyahTab();
		assertEquals(112, tab.surah);
		assertEquals(2, tab.ayah);
		android.view.ViewGroup screens = (android.view.ViewGroup) tab.getView().getParent();
		assertEquals(R.id.tab_ayah, screens.getId());
		android.view.ViewGroup tabs = (android.view.ViewGroup) screens.getParent();
		// The reader's container must come after tab_search in their parent, so it is drawn over
		// the results.
		assertTrue("the reader is drawn above the results",
				tabs.indexOfChild(screens) > tabs.indexOfChild(activity.findViewById(R.id.tab_search)));
		// toListPosition maps an ayah to its adapter row, allowing for a preface row.
		assertScrolledTo(tab.toListPosition(2), tab.ayahList);
		assertEquals(QuranData.getVerse(6223), text(row(tab, tab.toListPosition(2)), R.id.qtv_ayah_arab));
	}
}
