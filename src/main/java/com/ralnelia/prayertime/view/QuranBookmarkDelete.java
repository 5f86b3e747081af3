/*
 * Lists the saved Quran bookmarks with a checkbox on each, so that the user can select entries and
 * delete them. onCreate opens the databases, binds bookmarkAdapter to the list, and sends MSG_LOAD
 * to uiHandler. List loading, refreshes and deletion are requested as messages to that handler
 * rather than run directly in the click code. bookmarkItems holds DeleteBookmarkItem entries whose
 * checked flags are set by setAllChecked and counted by countChecked. The bookmark database is
 * closed in onDestroy.
 */
package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.quran.db.BaseDatabase;
import com.ralnelia.quran.db.BookmarkDatabase;
import com.ralnelia.quran.db.DatabaseException;
import com.ralnelia.quran.db.DatabaseProvider;
import com.ralnelia.quran.db.SearchDatabase;
import com.ralnelia.quran.db.TranslationDatabase;
import com.ralnelia.quran.db.model.VerseRef;

import java.util.Vector;

public class QuranBookmarkDelete extends Activity implements View.OnClickListener {

    Context context;
    /**
     * Loaded from a bundled font asset in onCreate.
     */
    Typeface arabicTypeface;

    // screen controls
    LinearLayout deleteLayout;
    Button deleteButton;
    CheckBox selectAllCheck;

    // list
    ListView bookmarkListView;
    QuranBookmarkDeleteAdapter bookmarkAdapter;
    /**
     * Holds DeleteBookmarkItem objects in the same order as the bookmarks returned by the
     * database.
     */
    Vector bookmarkItems = new Vector();

    // database
    SearchDatabase searchDb = null;
    TranslationDatabase translationDb = null;
    BookmarkDatabase bookmarkDb = null;
    

    // message to handler
	static final int MSG_LOAD = 0;
	static final int MSG_REFRESH = 1;
	static final int MSG_DELETE = 3;

	Handler uiHandler = new BookmarkDeleteHandler( this );

	
	
	/**
	 * Listener attached to the select-all checkbox in onCreate.
	 */
	SelectAllCheckedListener checkChangeListener = new SelectAllCheckedListener(this);
	
	
	/**
	 * Sets every item's checked flag to the same value, then posts a refresh so that the list
	 * redraws. With no items, only the refresh is sent.
	 */
	final void setAllChecked(boolean checked) {
		int size = bookmarkItems.size();
		
		for(int i = 0; i < size; i ++) {
			DeleteBookmarkItem item = (DeleteBookmarkItem) bookmarkItems.get(i);
			
			item.checked = checked;
		}
		
		uiHandler.sendEmptyMessage(MSG_REFRESH);
	}


    /**
     * Closes any open bookmark database first, so that calling this again does not leave the
     * previous one open. The three database fields are assigned only when the install call returns
     * true, and any exception is printed and swallowed.
     */
    private void openDatabases() {
		// close the bookmark database
    	closeDatabases();

    	try {
    		// get databases
    		if( BaseDatabase.install(null, context, true) ) {
    			searchDb = DatabaseProvider.getSearchDatabase( context );
    			translationDb = DatabaseProvider.getTranslationDatabase( context);
    			bookmarkDb = new BookmarkDatabase( context );
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Rebuilds the item list from the database, then reapplies the select-all checkbox so that
	 * freshly loaded items match it. Only DatabaseException is caught, and in that case the list
	 * keeps whatever items were added before the failure.
	 */
	final void loadBookmarks() {
		// load bookmarks
		if(bookmarkItems != null) bookmarkItems.clear();

		try {
			Vector list = bookmarkDb.getBookmarks();
			int size = list.size();
			for(int i = 0; i < size; i ++) {
				bookmarkItems.add(new DeleteBookmarkItem(this, (VerseRef) list.get(i)));
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		
		setAllChecked(selectAllCheck.isChecked());

		uiHandler.sendEmptyMessage(MSG_REFRESH);
	}

	
	/**
	 * Returns how many items are checked, or 0 for an empty list.
	 */
	final int countChecked() {
		int count = 0;
		
		int size = bookmarkItems.size();
		if(size != 0) {
			for(int i = 0; i < size; i ++) {
				DeleteBookmarkItem item = (DeleteBookmarkItem) bookmarkItems.get(i);
				if(item.checked) count ++;
			}
		}
		
		return count;
	}


	/**
	 * Errors from close are ignored. The field is set to null after a successful close, so a
	 * second call does nothing.
	 */
	public void closeDatabases() {
		try {
            if( bookmarkDb != null ) {
				bookmarkDb.close();
				bookmarkDb = null;
            }
		} catch (Exception e) {
		}
	}


	@Override
	protected void onDestroy() {
		closeDatabases();
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();

		// The delete request goes through the handler as MSG_DELETE.
		if(id == ResourceUtil.getResourceId(context, "id", "bt_delete")) {	// delete selected items
			uiHandler.sendEmptyMessage(MSG_DELETE);
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;

		// Loaded once per activity instance, from the asset file with this exact name.
		arabicTypeface = Typeface.createFromAsset(context.getAssets(), "tQuranFont_android_1.0.2.ttf");

		// Opened before the layout is set, so bookmarkDb is ready when MSG_LOAD is handled.
		this.openDatabases();

		setContentView( ResourceUtil.getResourceId(context, "layout", "bookmarklist_del") );
		
		deleteButton = (Button) findViewById(ResourceUtil.getResourceId(context, "id", "bt_delete"));
		deleteButton.setOnClickListener(this);
		deleteLayout = (LinearLayout)findViewById(ResourceUtil.getResourceId(context, "id", "ll_delete"));
		selectAllCheck = (CheckBox) findViewById(ResourceUtil.getResourceId(context, "id", "cb_all"));
		selectAllCheck.setOnCheckedChangeListener(checkChangeListener);
		// Clicks on the select-all box reach onClick, which only handles the delete button. The
		// box's change is handled by checkChangeListener.
		selectAllCheck.setOnClickListener(this);
		
		bookmarkListView = (ListView) findViewById(ResourceUtil.getResourceId(context, "id", "lv_list"));
		bookmarkAdapter = new QuranBookmarkDeleteAdapter(this);
		bookmarkListView.setAdapter(bookmarkAdapter);

		// The first load is posted rather than run inline, so it happens after onCreate returns.
		uiHandler.sendEmptyMessage(MSG_LOAD);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
