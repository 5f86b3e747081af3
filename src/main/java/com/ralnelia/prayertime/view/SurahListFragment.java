/*
 * Shows the Qur'an index as a list by surah or by juz, with the day's verse above it. refreshList
 * reads the stored sort and binds the matching adapter and scrollbar mode; loadData opens the
 * database, reads the day's verse and rebuilds the list. After a successful load, message 0 goes
 * to SurahListHandler, which notifies the adapter for sortMode and shows the verse. The adapters
 * and listeners read this fragment's fields directly, and taps go out through the static
 * viewChangeListener.
 */
package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.quran.db.BaseDatabase;
import com.ralnelia.quran.db.DatabaseException;
import com.ralnelia.quran.db.DatabaseProvider;
import com.ralnelia.quran.db.SearchDatabase;
import com.ralnelia.quran.db.TranslationDatabase;
import com.ralnelia.quran.db.model.ArabicVerse;
import com.ralnelia.quran.db.model.QuranConstants;

import java.util.ArrayList;
import java.util.Date;

public class SurahListFragment extends Fragment
	{
	Context context = null;
	
	View rootView = null;
	SearchDatabase quranDb = null;
	TranslationDatabase quranIndex = null;
	Typeface arabicTypeface = null;
	
	LinearLayout todayLayout;
	TextView ayahIndexView;
	QuranTextView contentView;
	int scrollbarHandleRes;
	int scrollbarTopRes;
	
	ListView listView;
	TextView surahIndexView;
	private SurahScrollbar scrollbar;
	
	SurahListAdapter surahAdapter;
	JuzListAdapter juzAdapter;
	
	/**
	 * It is static, so every instance and the click listeners share the callback set by the
	 * two-argument constructor; the no-argument constructor leaves it as it was last set.
	 */
	static SettingsCallback viewChangeListener = null;
	
	int currentSurah = 1;
	int currentAyah = 1;
	
	ArabicVerse currentAyahData = null;
	
	int sortMode = 0;	/// 0 : surah 1 : juz
	
	/**
	 * Raw lists of SurahItem or JuzItem; loadData clears and refills only the one for the current
	 * sort, so the other keeps its old content.
	 */
	ArrayList juzList = new ArrayList(), surahList = new ArrayList(); 
	
	private final int valueZero = 0;
	private final int sortMenuId = 1;
	private final int searchMenuId = 2;
	private final int bookmarkMenuId = 3;
	
	Handler handler = new SurahListHandler(this);
	
	FragmentManager fragmentManager = null;
	private final int settingsMenuId = 4;
	private final int countThree = 3;
	private final int countTwo = 2;
	private final int countOne = 1;
	
	
	
	public SurahListFragment(int mode, SettingsCallback callback)
	{
		sortMode = mode;
		viewChangeListener = callback;
	}
	
	public SurahListFragment()
	{
		///Empty constructor
	}
	
	/**
	 * Opens the search and translation databases once. If quranDb is already set, it reports true
	 * at once; otherwise it installs the base database and opens both only if the install returns
	 * true. Any exception is printed and gives false.
	 */
	private boolean openQuranDatabase() {
		boolean bRet = false;
		boolean defaultRetValue = true;
		
		try
			{
			if (this.quranDb == null) {
				if (BaseDatabase.install(null, this.context, defaultRetValue)) {
					this.quranDb = DatabaseProvider.getSearchDatabase(this.context);
					this.quranIndex = DatabaseProvider.getTranslationDatabase(this.context);
					bRet = defaultRetValue;
				}
			}
			else {
				bRet = defaultRetValue;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return bRet;
	}
	
	/**
	 * Binds the adapter and scrollbar mode for the stored sort, then reloads and posts message 0.
	 * onCreateView calls it, and so does the sort menu after it toggles the setting.
	 */
	private void refreshList() {
		
		int nSort = com.ralnelia.prayertime.util.PrayerSettings.getInstance(this.context).getQuranSort();
		// The handler refreshes the adapter of this sort.
		this.sortMode = nSort;
		
		if (nSort == 0)
			this.listView.setAdapter(surahAdapter);
		else
			this.listView.setAdapter(juzAdapter);
		
		this.scrollbar.setIndexMode(nSort);
		if (this.loadData()) {
			this.handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Returns false only when the databases cannot be opened; a failed verse lookup or list entry
	 * is printed and skipped.
	 */
	private boolean loadData()
	{
		boolean bRet = true;
		
		
		if (!this.openQuranDatabase()) {
			return false;
		}
		
		com.ralnelia.prayertime.util.PrayerSettings setting = com.ralnelia.prayertime.util.PrayerSettings.getInstance(this.context);
		int nSort = setting.getQuranSort();
		Date now = new Date();
		// getYear counts from 1900 and getMonth from 0, hence the offsets; the result holds the
		// surah at index 0 and the ayah at index 1.
		int[] surahAyah = setting.getTodaysQuran(now.getYear() + 1900, now.getMonth() + 1, now.getDate());
		this.currentSurah = surahAyah[0];
		this.currentAyah = surahAyah[1];
		try
		{
			this.currentAyahData = this.quranDb.getVerse(currentSurah, currentAyah);
		}
		catch (DatabaseException e)
		{
			e.printStackTrace();
		}
		
		if (nSort == 0) {
			if (this.surahList != null) {
				this.surahList.clear();
			}
			char[] code = new char[2];
			
			// Fills all 114 surahs in order; each name string is a code offset by the surah index
			// plus a fixed second char, so surah 1 gives 0xE800 and surah 114 gives 0xE871.
			for (int i=1; i<=114; ++i) {
				code[0] = (char)(0xE800 + (i - 1));
				code[1] = (char) 0xE872;
				try
				{
					QuranConstants qc = QuranConstants.getSurah(i);
					this.surahList.add(new SurahItem(this, qc.number, qc.place, qc.ayahCount, qc.englishName, new String(code, 0, 2)));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
		}
		else {
			if (this.juzList != null) {
				this.juzList.clear();
			}
			char[] code = new char[2];
			
			// Juz 1 to 30 use first chars 0xE880 to 0xE89D, each followed by 0xE89E.
			for (int i=1; i<=30; ++i) {
				code[0] = (char)(0xE880 + (i - 1));
				code[1] = 0xE89E;
				try
				{
					this.juzList.add(new JuzItem(this, i, new String(code, 0, 2)));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return bRet;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The activity serves as the context for every resource lookup, for the database and for
		// the typeface, so this must run before onCreateView.
		this.context = activity;
		
		this.openQuranDatabase();
		this.arabicTypeface = Typeface.createFromAsset(this.context.getAssets(), "tQuranFont_android_1.0.2.ttf");
		
		fragmentManager = this.getFragmentManager();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps this object, with its lists and database fields, across re-creation of the
		// activity.
		setRetainInstance(true);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = ResourceUtil.inflateLayout(this.context, "surahlist");
		this.todayLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getResourceId(this.context, "id", "ll_today_quran"));
		this.todayLayout.setOnClickListener(new TodayQuranClickListener(this));
		this.ayahIndexView = (TextView) rootView.findViewById(ResourceUtil.getResourceId(this.context, "id", "tv_ayah_idx"));
		this.contentView = (QuranTextView) rootView.findViewById(ResourceUtil.getResourceId(this.context, "id", "qtv_content"));
		this.contentView.setTypeface(this.arabicTypeface);
		
		this.scrollbarHandleRes = ResourceUtil.getResourceId(this.context, "drawable", "tw_scrollbar_handle_bg_pressed_holo_light");
		this.scrollbarTopRes = ResourceUtil.getResourceId(this.context, "drawable", "tw_scrollbar_handle_top_bg_holo_light");
		
		this.listView = (ListView) rootView.findViewById(ResourceUtil.getResourceId(this.context, "id", "lv_list"));
		this.surahIndexView = (TextView)rootView.findViewById(ResourceUtil.getResourceId(this.context, "id", "tv_surah_idx"));
		this.scrollbar = (SurahScrollbar)rootView.findViewById(ResourceUtil.getResourceId(this.context, "id", "surah_scrollbar"));
		this.scrollbar.setListener(new SurahScrollbarListener(this));
		this.surahAdapter = new SurahListAdapter(this);
		this.juzAdapter = new JuzListAdapter(this);
		this.refreshList();
		return rootView;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		
		int iID = item.getItemId();
		boolean bRet = true;
		
		switch (iID)
			{
			// The item ids match those added in onPrepareOptionsMenu.
			case sortMenuId:
				
				com.ralnelia.prayertime.util.PrayerSettings setting = com.ralnelia.prayertime.util.PrayerSettings.getInstance(this.context);
				// Toggles between 0 and 1; refreshList then rebinds and reloads for the new value.
				if (setting.getQuranSort() == 0)
					setting.setQuranSort(1);
				else
					setting.setQuranSort(0);
				this.refreshList();
				break;
				
			case searchMenuId:
				if (viewChangeListener != null)
					viewChangeListener.showTab("tab_search", TabQuran.QuranView.searchTabId);
				break;
				
			case bookmarkMenuId:
				if (viewChangeListener != null)
					viewChangeListener.showTab("tab_bookmark", TabQuran.QuranView.bookmarkTabId);
				
				break;
				
			case settingsMenuId:
				// The unqualified PrayerSettings resolves to the class in this package, not to the
				// util settings class, which is always written here by its full name.
				startActivity(new Intent(this.context, PrayerSettings.class));
				break;
			default:
				bRet = false;
				break;
			}

		return bRet;
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		// The menu is rebuilt on each preparation; the sort item names the mode it would switch
		// to, so in surah mode it offers juz.
		menu.clear();
		int sortMode = com.ralnelia.prayertime.util.PrayerSettings.getInstance(this.context).getQuranSort();
		
		int iSortJuz = ResourceUtil.getResourceId(this.context, "string", "str_sortjuz");
		int iSortSurah = ResourceUtil.getResourceId(this.context, "string", "str_sortsurah");
		menu.add(0, sortMenuId, 1, sortMode == 1 ? iSortSurah : iSortJuz);
		menu.getItem(0).setIcon(ResourceUtil.getResourceId(this.context, "drawable", "optionmenu_sort_by_time"));
		
		menu.add(0, searchMenuId, 2, ResourceUtil.getResourceId(this.context, "string", "str_search"));
		menu.getItem(1).setIcon(ResourceUtil.getResourceId(this.context, "drawable", "tw_action_bar_icon_search_holo_light"));
		
		menu.add(0, bookmarkMenuId, 3, ResourceUtil.getResourceId(this.context, "string", "str_go_to_bookmark"));
		menu.getItem(2).setIcon(ResourceUtil.getResourceId(this.context, "drawable", "tw_action_bar_icon_forward_holo_dark"));
		
		menu.add(0, settingsMenuId, 4, ResourceUtil.getResourceId(this.context, "string", "str_setting"));
		menu.getItem(3).setIcon(ResourceUtil.getResourceId(this.context, "drawable", "ic_option_settings"));
	}
	

	@Override
	public void onResume()
	{
		
		super.onResume();
		// Reloads on each resume, so the day's verse follows changes of date and of settings.
		if (this.loadData()) {
			this.handler.sendEmptyMessage(0);
		}
	}
	
	
}
