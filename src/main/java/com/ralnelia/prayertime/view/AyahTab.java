/*
 * Fragment that shows one surah as a scrollable list of verses, with arrows to step between surahs
 * and buttons for bookmarks, quick search and go-to. Its fields are shared with AyahHandler and
 * the dialog listeners, which read and change them, and screen updates go through the handler's
 * message codes. The databases are opened in onAttach and the views are found in onCreateView, and
 * each onResume posts loadMessage, so a load relies on both having run. surah is a surah number,
 * while ayah is a verse number that toListPosition and toDisplayPosition map to and from list
 * rows.
 */
package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.quran.db.BookmarkDatabase;
import com.ralnelia.quran.db.DatabaseException;
import com.ralnelia.quran.db.model.QuranConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AyahTab extends Fragment implements View.OnClickListener {
	Context context;

	/**
	 * Current surah number, kept between 1 and 114 by the arrow handlers in onClick.
	 */
	int surah;
	/**
	 * Current verse number, where 0 means the next refresh scrolls to the top.
	 */
	int ayah;

	Typeface arabicFont;
	LinearLayout surahTitleLayout;
	private QuranTitleTextView surahTitleArabic;
	private TextView surahTitleEnglish;
	ListView ayahList;
	/**
	 * Verses of the current surah, a clone of what the search database returned on the last load.
	 */
	Vector ayahs = null;
	/**
	 * Filled with null slots on each load, and AyahHandler reads a row's View from it when
	 * sharing.
	 */
	ArrayList ayahMarks = null;

	private Button bookmarkButton;
	private Button quickSearchButton;
	private Button gotoButton;

	com.ralnelia.prayertime.util.PrayerSettings settings;
	PopupDialog gotoDialog;
	PopupDialog quickSearchDialog;
	AyahListAdapter adapter = null;
	ImageView nextButton;
	ImageView prevButton;

	/**
	 * The what codes handled in AyahHandler.
	 */
	static final int loadMessage = 0;
	static final int refreshMessage = 1;
	static final int quickSearchMessage = 2;
	static final int gotoMessage = 3;
	static final int notifyMessage = 4;
	static final int clearBookmarkMessage = 5;
	static final int shareMessage = 6;
	static final int bookmarkMessage = 7;

	/**
	 * How long a newly bookmarked ayah stays highlighted.
	 */
	static final long bookmarkHighlightMillis = 5000;

	/**
	 * dialogType holds this while no dialog is shown.
	 */
	static final int noDialog = -999;
	private final int firstIndex = 0;
	private final int secondIndex = 1;

	private final String showDialogKey = "SHOW_DIALOG_KEY";

	private com.ralnelia.quran.db.SearchDatabase searchDb = null;
	com.ralnelia.quran.db.TranslationDatabase translationDb = null;
	BookmarkDatabase bookmarkStore = null;
	/**
	 * Which dialog was last requested, and it is written into the saved instance state.
	 */
	int dialogType = noDialog;
	/**
	 * Verse number to highlight, or -1 for none, and clearBookmarkMessage resets it after the
	 * highlight delay.
	 */
	int bookmarkedAyah = -1;
	Intent shareIntent;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this fragment, so
	 * every message code runs there.
	 */
	Handler handler = new AyahHandler(this);
	private final int settingsMenuId=3;

	List shareActivities = null;

	private final String surahKey = "CURRENT_SURAH_KEY";
	private final String ayahKey = "CURRENT_AYAH_KEY";

	// surahs 1 and 9 are shifted by one between ayah numbers and list rows
	int toListPosition(int displayPosition) {
		if (surah == 1 || surah == 9) {
			// For example, ayah 3 of surah 1 becomes row 2.
			return displayPosition - 1;
		} else {
			return displayPosition;
		}
	}

	/**
	 * Maps a list row back to a verse number: row 0 is always 1, and surahs 1 and 9 add one, so
	 * row 4 is 5 there and 4 elsewhere.
	 */
	final int toDisplayPosition(int listPosition) {
		if (listPosition == 0) {
			return 1;
		} else {
			if (surah == 1 || surah == 9) {
				listPosition++;
			}
		}
		return listPosition;
	}

	/**
	 * Closes any earlier bookmark store before opening fresh handles. An exception is only logged,
	 * and the handles after the failing call are not assigned.
	 */
	private void openDatabases() {
		closeBookmarkStore();

		try {
			searchDb = com.ralnelia.quran.db.DatabaseProvider.getSearchDatabase(context);
			translationDb = com.ralnelia.quran.db.DatabaseProvider.getTranslationDatabase(context);
			bookmarkStore = new BookmarkDatabase(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the current surah's verses, sets the title and arrow visibility, then always posts
	 * refreshMessage so the list refreshes even after a failed load.
	 */
	final void loadAyahs() {
		try {
			// Verses are read first, so if this throws, nothing below runs and the previous list
			// and title stay.
			Vector v = searchDb.getSurahVerses(surah);
			// surah title glyph (one per surah) followed by a fixed glyph of the bundled font
			char[] chars = { (char) ('\uE800' + (surah - 1)), '\uE872' };

			float arabicTitleSize = context.getResources().getDimension(
					com.ralnelia.prayertime.samsung.R.dimen.text_ayah_title_arab);
			// The translation setting picks the title: the English name from QuranConstants, or
			// the glyph string in the bundled Arabic font.
			if (com.ralnelia.prayertime.util.PrayerSettings.getInstance(context).isQuranTranslation()) {
				surahTitleEnglish.setVisibility(View.VISIBLE);
				surahTitleArabic.setVisibility(View.GONE);

				QuranConstants qc = QuranConstants.getSurah(surah);
				surahTitleEnglish.setText(surah + ". " + qc.englishName);
				surahTitleEnglish.setTypeface(Typeface.DEFAULT);
				surahTitleEnglish.setTextSize(context.getResources().getDimension(
						com.ralnelia.prayertime.samsung.R.dimen.text_ayah_title_eng));
			} else {
				surahTitleEnglish.setVisibility(View.GONE);

				surahTitleArabic.setVisibility(View.VISIBLE);
				surahTitleArabic.setTypeface(this.arabicFont);
				surahTitleArabic.setText(new String(chars, 0, 2));
				surahTitleArabic.setTextSize(arabicTitleSize);
				surahTitleArabic.setMode(0);

			}

			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);

			// Surah 1 hides the next arrow and 114 hides prev, matching the limits onClick
			// enforces.
			if (surah == 1) {
				nextButton.setVisibility(View.INVISIBLE);
			}
			if (surah == 114) {
				prevButton.setVisibility(View.INVISIBLE);
			}

			if (ayahs != null) {
				ayahs.clear();
			}
			ayahs = (Vector) v.clone();

			if (ayahMarks != null) {
				ayahMarks.clear();
			} else {
				ayahMarks = new ArrayList();
			}

			// Adds count + 1 null slots, so 7 verses give 8 slots.
			int count = ayahs.size();
			for (int index = 0; index <= count; index++) {
				ayahMarks.add(null);
			}
		} catch (DatabaseException de) {
			de.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(refreshMessage);
	}

	/**
	 * Sets ayah and moves the list to its row. Surahs 1 and 9 use ayah - 1, and other surahs use
	 * the ayah itself, except that ayah 1 maps to row 0, so ayah 1 goes to row 0 and ayah 2 to row
	 * 2.
	 */
	final void scrollToAyah(int ayah) {
		this.ayah = ayah;
		int position = ayah;
		if (surah == 1 || surah == 9) {
			position = ayah - 1;
		} else {
			if (ayah == 1) {
				position = 0;
			}
		}

		ayahList.setSelection(position);
	}

	/**
	 * If close throws, the exception is ignored and the field keeps its value.
	 */
	public void closeBookmarkStore() {
		try {
			if (bookmarkStore != null) {
				bookmarkStore.close();
				bookmarkStore = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only stores the numbers, and nothing reloads until loadMessage is handled.
	 */
	public void setPosition(int surahIndex, int ayahIndex) {
		this.surah = surahIndex;
		this.ayah = ayahIndex;
	}

	/**
	 * The listener goes into a static field, so it is shared by every AyahTab instance.
	 */
	public void setTabListener(SettingsCallback tabListener) {
		AyahTab.tabListener = tabListener;
	}

	/**
	 * loadMessage reloads the surah, and loadAyahs then posts refreshMessage, which scrolls to the
	 * new ayah.
	 */
	public void jumpToAyah(int surahIndex, int ayahIndex) {
		setPosition(surahIndex, ayahIndex);
		handler.sendEmptyMessage(loadMessage);
	}

	private static SettingsCallback tabListener = null;

	/**
	 * Sets the context, font and settings and opens the databases before any view is built or any
	 * load runs.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;

		arabicFont = Typeface.createFromAsset(context.getAssets(), "tQuranFont_android_1.0.2.ttf");
		settings = com.ralnelia.prayertime.util.PrayerSettings.getInstance(context);

		this.openDatabases();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Ids are looked up by name on each click. The bookmark button asks the tab listener to
		// show the bookmark tab rather than saving a bookmark here.
		if (viewId == ResourceUtil.getResourceId(context, "id", "bt_add_bookmark")) {
			if (tabListener != null) {
				tabListener.showTab("tab_bookmark", TabQuran.QuranView.bookmarkTabId);
			}
		} else if (viewId == ResourceUtil.getResourceId(context, "id", "bt_quicksearch")) {
			handler.sendEmptyMessage(quickSearchMessage);
		} else if (viewId == ResourceUtil.getResourceId(context, "id", "bt_goto")) {
			handler.sendEmptyMessage(gotoMessage);
		} else if (viewId == ResourceUtil.getResourceId(context, "id", "iv_prev_ayah")) {
			// "prev" moves up to surah 114 and resets ayah to 0, so refreshMessage scrolls to the top.
			// At the limit the same surah just reloads.
			if (surah + 1 <= 114) {
				surah = surah + 1;
				this.ayah = 0;
			}
			handler.sendEmptyMessage(loadMessage);
		} else if (viewId == ResourceUtil.getResourceId(context, "id", "iv_next_ayah")) {
			// next moves down to surah 1 the same way, and at surah 1 it only reloads.
			if ((surah - 1) > 0) {
				surah = surah - 1;
				this.ayah = 0;
			}
			handler.sendEmptyMessage(loadMessage);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the position, and if either number is not positive the view falls back to surah
		// 1, ayah 1.
		if (savedInstanceState != null) {
			surah = savedInstanceState.getInt(surahKey);
			ayah = savedInstanceState.getInt(ayahKey);
			if (surah <= 0 || ayah <= 0) {
				surah = 1;
				ayah = 1;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = ResourceUtil.inflateLayout(context, "ayah");

		// button add boookmark
		bookmarkButton = (Button)view.findViewById(com.ralnelia.prayertime.util.ResourceUtil.getResourceId(context, "id", "bt_add_bookmark"));
		bookmarkButton.setOnClickListener(this);


		// button quick search
		quickSearchButton = (Button)view.findViewById(com.ralnelia.prayertime.util.ResourceUtil.getResourceId(context, "id", "bt_quicksearch"));
		quickSearchButton.setOnClickListener(this);


		// button go to
		gotoButton = (Button)view.findViewById(com.ralnelia.prayertime.util.ResourceUtil.getResourceId(context, "id", "bt_goto"));
		gotoButton.setOnClickListener(this);


		surahTitleLayout = (LinearLayout) view.findViewById(ResourceUtil.getResourceId(context,
				"id", "ll_surah_title"));


		prevButton = (ImageView) view.findViewById(ResourceUtil.getResourceId(context, "id",
				"iv_prev_ayah"));
		prevButton.setOnClickListener(this);

		surahTitleArabic = (QuranTitleTextView) view.findViewById(ResourceUtil.getResourceId(
				context, "id", "tv_title_surah_arab"));

		surahTitleEnglish = (TextView) view.findViewById(ResourceUtil.getResourceId(context, "id",
				"tv_title_surah"));

		nextButton = (ImageView) view.findViewById(ResourceUtil.getResourceId(context, "id",
				"iv_next_ayah"));
		nextButton.setOnClickListener(this);
		ayahList = (ListView) view.findViewById(ResourceUtil.getResourceId(context, "id",
				"lv_ayah_list"));

		adapter = new AyahListAdapter(this);
		
		ayahList.setAdapter(adapter);

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		switch (item.getItemId()) {
		// Opens the PrayerSettings screen, and any other item is reported as not handled.
		case settingsMenuId:
			Intent settingsIntent = new Intent(context, PrayerSettings.class);
			startActivity(settingsIntent);
			break;
		default:
			isHandled = false;
		}
		return isHandled;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and given a single settings item, so getItem(0) is that item.
		menu.clear();
		menu.add(Menu.NONE, settingsMenuId, 3, ResourceUtil.getResourceId(context, "string", "str_setting"));
		menu.getItem(0).setIcon(ResourceUtil.getResourceId(context, "drawable", "ic_option_settings"));
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLog.log("QuranAyah onResume()");
		// Every resume reloads the surah.
		handler.sendEmptyMessage(loadMessage);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(surahKey, surah);
		// ayah is recomputed from the first visible row, so row 0 saves ayah 1 and the scroll
		// position is what gets restored.
		ayah = toDisplayPosition(this.ayahList.getFirstVisiblePosition());
		outState.putInt(ayahKey, this.ayah);

		outState.putInt(showDialogKey, dialogType);

		super.onSaveInstanceState(outState);
	}
}
