/*
 * Fragment that runs the typed query off the UI thread. startSearch starts a SearchThread, which
 * calls runSearch, and the results come back as message 1 to SearchHandler. onAttach must run
 * before onCreateView, which uses the context it stores. The listener classes each hold this
 * fragment and work through its package-private fields and methods.
 */
package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.quran.db.DatabaseProvider;
import com.ralnelia.quran.db.SearchDatabase;
import com.ralnelia.quran.db.TranslationDatabase;

import java.util.ArrayList;

/**
 * Searches the Quran for the typed text, Arabic in the verses and Latin text in the translation.
 * A tapped result goes to the static resultListener.
 */
public class QuranSearch extends Fragment {

	/**
	 * Static, like BookmarkFragment's listener, so it is kept when the no-argument constructor
	 * is used.
	 */
	static SettingsCallback resultListener = null;

	Context context;
	/**
	 * SearchHandler receives messages 1, 2 and 3 that this class sends.
	 */
	Handler handler = new SearchHandler(this);
	PopupDialog progressDialog;
	ArrayList results = null;
	SearchResultAdapter adapter;
	EditText searchInput;
	/**
	 * Set by startSearch and blocks further starts until ClearSearchFlagRunnable runs half a
	 * second later.
	 */
	boolean searchPending = false;
	Drawable clearIcon;
	Drawable searchIcon;
	Typeface arabicTypeface;
	TranslationDatabase translationDb = null;
	/**
	 * It stays null if DatabaseProvider gives none, and runSearch then sends null results.
	 */
	private SearchDatabase searchDb = null;
	/**
	 * Written on the UI thread before SearchThread.start(), and Thread.start() makes that write
	 * visible to the new thread.
	 */
	private String searchText;

	public QuranSearch() {
	}

	/**
	 * The static field is shared by every instance, so constructing another QuranSearch with a
	 * listener replaces the earlier one.
	 */
	public QuranSearch(SettingsCallback resultListener) {
		QuranSearch.resultListener = resultListener;
	}

	@Override
	public void onAttach(Activity activity) {
		context = activity;
		// The font is loaded from the app's assets on every attach.
		arabicTypeface = Typeface.createFromAsset(context.getAssets(),
				"tQuranFont_android_1.0.2.ttf");
		searchDb = DatabaseProvider.getSearchDatabase(context);
		translationDb = DatabaseProvider.getTranslationDatabase(context);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = ResourceUtil.inflateLayout(context, "quransearch");
		// getResources() on the fragment needs it attached, which onAttach has already ensured.
		clearIcon = getResources().getDrawable(ResourceUtil.getResourceId(context, "drawable", "ic_search_clear"));
		searchIcon = getResources().getDrawable(ResourceUtil.getResourceId(context, "drawable", "ic_search"));

		searchInput = (EditText) rootView.findViewById(ResourceUtil.getResourceId(context, "id", "et_search"));
		// The clear icon is in place while the touch listener reads it; the watcher then shows
		// the icon for the empty field.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		searchInput.setCompoundDrawables(null, null, clearIcon, null);
		searchInput.setOnTouchListener(new ClearTextTouchListener(this, searchInput));
		// The watcher must be attached before setText("") so that this call reaches it.
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setText("");
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
		rootView.findViewById(ResourceUtil.getResourceId(context, "id", "iv_search"))
				.setOnClickListener(new SearchClickListener(this));

		ListView listView = (ListView) rootView.findViewById(ResourceUtil.getResourceId(context, "id", "lv_list"));
		// The adapter holds the fragment and reads its results list.
		adapter = new SearchResultAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchItemClickListener(this));

		progressDialog = new PopupDialog(context);
		// The searching text is passed to the dialog once, here, when the view is built.
		progressDialog.showProgress(getString(ResourceUtil.getResourceId(context, "string", "str_searching")));
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Opens the keyboard on the search field.
		handler.sendEmptyMessageDelayed(2, 200L);
	}

	/**
	 * Starts a SearchThread for the typed text and hides the keyboard. A second start within
	 * half a second is ignored.
	 */
	void startSearch() {
		String text = searchInput.getText().toString().trim();
		// Trimming makes whitespace-only input count as empty, so it starts nothing.
		if (searchPending || text.length() == 0)
			return;
		searchPending = true;
		searchText = text;
		// Sent before the thread starts, so it sits in the handler's queue ahead of the thread's
		// message 1.
		handler.sendEmptyMessage(3);
		new SearchThread(this).start();
		// Runs 500 ms later whether or not the search has finished, so a new search can start
		// while an earlier one is still running.
		handler.postDelayed(new ClearSearchFlagRunnable(this), 500L);
	}

	/**
	 * Runs on the SearchThread. Latin text searches the translation. The results go to the
	 * handler's thread with message 1.
	 */
	void runSearch() {
		// The boolean passed to search is always true here. The message's obj is whatever search
		// returns, or null when there is no database.
		handler.obtainMessage(1, searchDb != null ? searchDb.search(searchText, true) : null).sendToTarget();
	}
}
