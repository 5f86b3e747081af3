/*
 * Shows the saved bookmarks as a list and routes list work through a BookmarkHandler. onAttach
 * loads the Arabic typeface and opens the search, translation and bookmark databases. onCreateView
 * builds the list and hooks up the click and long-click listeners, and each onResume posts
 * refreshMessage so the handler reloads the bookmarks and then redraws. The bookmarks vector of
 * BookmarkRow objects is shared with the adapter, the handler and the listeners, which index it by
 * list position. A delete menu item appears only while the Quran tab is current and at least one
 * bookmark exists, and it opens a separate delete screen.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.util.AdhanPlayService;
import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.quran.db.BookmarkDatabase;
import com.ralnelia.quran.db.DatabaseException;
import com.ralnelia.quran.db.DatabaseProvider;
import com.ralnelia.quran.db.SearchDatabase;
import com.ralnelia.quran.db.TranslationDatabase;
import com.ralnelia.quran.db.model.VerseRef;

import java.util.List;
import java.util.Vector;

public class BookmarkFragment extends Fragment {

	Context context;
	ViewGroup container;
	TextView emptyView;
	ListView listView;

	Typeface arabicTypeface;
	SearchDatabase quranDatabase = null;
	TranslationDatabase translationDatabase = null;
	BookmarkDatabase bookmarkStore = null;

	QuranBookmarkAdapter adapter;
	View contentView;
	/**
	 * List positions index this directly; loadBookmarks rebuilds it and onDetach empties it.
	 */
	Vector bookmarks = new Vector();
	private View rootView;
	/**
	 * Activities able to take the current share intent, filled by BookmarkHandler and indexed by
	 * the chooser's view tags.
	 */
	List resolveList;
	/**
	 * Message codes handled by BookmarkHandler: reload, redraw, share and delete.
	 */
	static final int refreshMessage = 0;
	static final int notifyMessage = 1;
	final private int firstIndex = 0;
	final private int secondIndex = 1;
	static final int shareMessage = 2;
	static final int deleteMessage = 3;
	/**
	 * The share intent built for the chosen row; ResolveSelectClickListener pins it to one
	 * activity before launching it.
	 */
	Intent launchIntent;
	boolean isLoaded = false;
	boolean isBusy = false;
	/** Read by QuranBookmarkAdapter; never set here, so the list shows no check boxes. */
	boolean deleteMode = false;
	boolean allSelected = false;
	View lastRowView;
	ViewGroup lastParent;

	/**
	 * Failures are only logged, so a database that did not open stays null.
	 */
	private void openDatabases() {
		try {
			quranDatabase = DatabaseProvider.getSearchDatabase(context);
			translationDatabase = DatabaseProvider.getTranslationDatabase(context);
			bookmarkStore = new BookmarkDatabase(context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sends the stop action to the adhan playback service and keeps the returned component in
	 * AdhanPlayService.runningComponent.
	 */
	private void stopAdhanService() {
		Intent intent = new Intent("com.ralnelia.prayertime.action.STOP");
		AdhanPlayService.runningComponent = context.startService(intent);
	}
	
	/**
	 * Rebuilds bookmarks from the store, one BookmarkRow per VerseRef. On a database error the
	 * list stays empty, and notifyMessage is posted either way.
	 */
	final void loadBookmarks() {
		if (bookmarks != null)
			bookmarks.clear();
		try {
			Vector bm = bookmarkStore.getBookmarks();
			int size = bm.size();
			for (int i = 0; i < size; i++)
				bookmarks.add(new BookmarkRow(this, (VerseRef) bm.get(i)));
		} catch (DatabaseException ex) {
			ex.printStackTrace();
		}
		
		handler.sendEmptyMessage(notifyMessage);
	}

	/**
	 * Created together with the fragment, so its messages run on the looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new BookmarkHandler(this);
	private final int deleteMenuId = 999;
	
	/**
	 * Static, so the constructor that takes a listener sets it for every instance;
	 * BookmarkItemClickListener opens nothing while it is null.
	 */
	static SettingsCallback selectionListener = null;
	
	public BookmarkFragment()
	{
		
	}
	public BookmarkFragment(SettingsCallback selectionListener)
	{
		BookmarkFragment.selectionListener = selectionListener;
	}
	
	@Override
	public void onAttach(Activity activity) {
		context = activity;

		// The typeface and databases are set up here, before onCreateView, because the long-press
		// and delete listeners read these databases.
		arabicTypeface = Typeface.createFromAsset(context.getAssets(),
				"tQuranFont_android_1.0.2.ttf");

		openDatabases();
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.log("[QuranBookmark] onCreateView");
		// Without this, onPrepareOptionsMenu is not called for this fragment.
		setHasOptionsMenu(true);
		
		rootView = ResourceUtil.inflateLayout(context, "bookmarklist");
		listView = (ListView) rootView.findViewById(ResourceUtil.getResourceId(context, "id", "lv_list"));
		emptyView = (TextView) rootView.findViewById(ResourceUtil.getResourceId(context, "id", "tv_no_item"));

		adapter = new QuranBookmarkAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new BookmarkItemClickListener(this));
		listView.setOnItemLongClickListener(new BookmarkItemLongClickListener(this));
		
		return rootView;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if (bookmarks != null) {
			bookmarks.clear();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Matches the id given to the delete item in onPrepareOptionsMenu.
			case deleteMenuId:
				Intent intent = new Intent(context, QuranBookmarkDelete.class);
				startActivity(intent);
				return true;
		}

		return false;
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt only while the Quran tab is current, and with no bookmarks it is
		// left empty.
		if ("tab_quran".equalsIgnoreCase(TabMain.TabFragment.currentTabId)) {
			menu.clear();
			// group id, item id, order
			if(bookmarks != null && bookmarks.size() > 0)
			{
				menu.add(Menu.NONE, deleteMenuId, 999, ResourceUtil.getResourceId(context, "string", "str_delete")).setIcon(
						ResourceUtil.getResourceId(context, "drawable", "tw_action_bar_icon_delete_holo_light"));
			}
		}
	}

	
	@Override
	public void onResume() {
		AppLog.log("[QuranBookmark] onResume");
		
		// The reload runs from the handler's queue, and loadBookmarks then posts notifyMessage for
		// the redraw.
		handler.sendEmptyMessage(refreshMessage);
		
		// Adhan playback is stopped only when this fragment resumes while the Quran tab is
		// current.
		if ("tab_quran".equalsIgnoreCase(TabMain.TabFragment.currentTabId)) {
			stopAdhanService();
		}
		
		super.onResume();
	}
}
