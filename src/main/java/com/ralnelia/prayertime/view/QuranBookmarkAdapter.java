/*
 * Feeds a BookmarkFragment's list from its bookmarks list of BookmarkRow entries, reading the
 * fragment's typeface, databases, delete-mode and select-all flags on every bind. Each row shows
 * the surah title, an optional translation, a hizb-quarter marker, the verse number and the Arabic
 * verse. It also holds a delete checkbox wired to BookmarkCheckedListener. Views are recycled, so
 * getView resets every field it touches on each call.
 */
package com.ralnelia.prayertime.view;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralnelia.prayertime.samsung.R;
import com.ralnelia.prayertime.util.PrayerSettings;
import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.quran.db.DatabaseException;
import com.ralnelia.quran.db.model.QuranConstants;
import com.ralnelia.quran.db.model.VersePosition;

class QuranBookmarkAdapter extends BaseAdapter
{

    final BookmarkFragment fragment;

    QuranBookmarkAdapter(BookmarkFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
	
	/**
	 * A null bookmark list counts as empty, so no rows are shown while it is null.
	 */
	@Override
    public int getCount()
    {
        int count;
        if(fragment.bookmarks != null)
            count = fragment.bookmarks.size();
        else
            count = 0;
        return count;
    }

	/**
	 * Returns the BookmarkRow at position i, or null when the fragment's list is null.
	 */
	@Override
    public Object getItem(int i)
    {
        Object obj;
        if(fragment.bookmarks != null)
            obj = fragment.bookmarks.get(i);
        else
            obj = null;
        return obj;
    }

	@Override
    public long getItemId(int i)
    {
        return i;
    }

	@Override
    public View getView(int i, View view, ViewGroup parent)
    {
        BookmarkRow bookmarkRow;
        bookmarkRow = (BookmarkRow)getItem(i);

        // Only a freshly inflated row is recorded in the fragment's lastRowView and lastParent; a
        // recycled view leaves them unchanged.
        if(view == null)
        {
            view = ResourceUtil.inflateLayout(fragment.context,"bookmark_row");
            fragment.lastRowView = view;
            fragment.lastParent = parent;
        }

        try
        {
        	char sura[];
        	QuranTitleTextView quranTitleTextView = (QuranTitleTextView)view.findViewById(ResourceUtil.getResourceId(fragment.context, "id", "tv_surah"));
        	QuranConstants quranConstants = QuranConstants.getSurah(bookmarkRow.bookmark.surah);
        	// surah title drawn with private-use glyphs of the Arabic typeface
        	sura = new char[2];
        	// Surah numbers start at 1, so surah 1 maps to the base value itself and surah 3 to
        	// the base plus 2; the second character is fixed.
        	sura[0] = (char)(59392 + (bookmarkRow.bookmark.surah - 1));
        	sura[1] = 0xe872;
        	quranTitleTextView.setTypeface(fragment.arabicTypeface);
        	quranTitleTextView.setText(new String(sura,0,2));
        	quranTitleTextView.setMode(0);
        	quranTitleTextView.setTextSize(fragment.context.getResources().getDimension(R.dimen.text_ayah_title_arab));	
        	
        	TextView textViewSurahName = (TextView)view.findViewById(ResourceUtil.getResourceId(fragment.context, "id", "tv_ayah_eng"));	        	
        	// With translations on, the glyph title just set is replaced by plain text in the
        	// default typeface and mode 1, for surah 2 "2. " and its English name, and the
        	// translation line is shown.
        	if(PrayerSettings.getInstance(fragment.context).isQuranTranslation())
        	{
        		quranTitleTextView.setText((new StringBuilder()).append(bookmarkRow.bookmark.surah).append(". ").append(quranConstants.englishName).toString());
        		quranTitleTextView.setTypeface(Typeface.DEFAULT);
        		quranTitleTextView.setMode(1);
        		quranTitleTextView.setTextSize(fragment.context.getResources().getDimension(R.dimen.text_ayah_title_eng));

        		textViewSurahName.setVisibility(View.VISIBLE);
        		try
        		{
    	        	textViewSurahName.setText(fragment.translationDatabase.getTranslation(bookmarkRow.bookmark.surah, bookmarkRow.bookmark.ayah).translation);
        		}
        		catch(DatabaseException ex)
        		{
        			ex.printStackTrace();
        			// A failed lookup hides the translation line, so a recycled row shows no
        			// earlier translation.
        			textViewSurahName.setVisibility(View.GONE);
        		}
        	}
        	else
        	{
        		textViewSurahName.setVisibility(View.GONE);
        	}
        	
        	TextView textViewHizbQuarter = (TextView)view.findViewById(ResourceUtil.getResourceId(fragment.context, "id", "tv_hizb_idx"));
        	// The marker starts hidden and becomes visible only when the loop below finds a match.
        	textViewHizbQuarter.setVisibility(View.GONE);
        	// show the hizb quarter icon if the bookmarked verse starts a quarter
        	int hizbInt = 1;
			// Tries quarters 1 to 4 of the bookmark's hizb and stops at the first whose starting
			// verse equals the bookmarked surah and ayah. A verse that starts quarter 3 gets the
			// list_icon_hizb_3 background and the hizb number as text; a verse that starts no
			// quarter keeps the marker hidden.
			while (true) {
				if (hizbInt > 4) {
					break;
				}
				VersePosition quarterStart = VersePosition.fromHizbQuarter(bookmarkRow.bookmark.hizb, hizbInt);
				if (quarterStart.ayah == bookmarkRow.bookmark.ayah && quarterStart.surah == bookmarkRow.bookmark.surah) {
					textViewHizbQuarter.setVisibility(View.VISIBLE);
					switch (hizbInt) {
					case 1:
						textViewHizbQuarter.setBackgroundResource(ResourceUtil.getResourceId(fragment.context, "drawable", "list_icon_hizb"));
						break;
					case 2:
						textViewHizbQuarter.setBackgroundResource(ResourceUtil.getResourceId(fragment.context, "drawable", "list_icon_hizb_2"));
						break;
					case 3:
						textViewHizbQuarter.setBackgroundResource(ResourceUtil.getResourceId(fragment.context, "drawable", "list_icon_hizb_3"));
						break;
					case 4:
						textViewHizbQuarter.setBackgroundResource(ResourceUtil.getResourceId(fragment.context, "drawable", "list_icon_hizb_4"));
						break;
					}
					textViewHizbQuarter.setText("" + bookmarkRow.bookmark.hizb);
					break;
				}
				hizbInt++;
			}

			((TextView)view.findViewById(ResourceUtil.getResourceId(fragment.context, "id", "tv_ayah_idx"))).setText("" + bookmarkRow.bookmark.ayah);
        			        	
        	QuranTextView quranTextView = (QuranTextView)view.findViewById(ResourceUtil.getResourceId(fragment.context, "id", "qtv_ayah_arab"));
        	quranTextView.setTypeface(fragment.arabicTypeface);
        	try
        	{
            	quranTextView.setText(fragment.quranDatabase.getVerse(bookmarkRow.bookmark.surah, bookmarkRow.bookmark.ayah).text);        		
        	}
        	catch(DatabaseException ex)
        	{
        		// The Arabic line is cleared when the lookup fails, so a recycled row shows no other verse.
        		quranTextView.setText("");
        		ex.printStackTrace();
        	}
        	
        	CheckBox checkBox = (CheckBox)view.findViewById(ResourceUtil.getResourceId(fragment.context, "id", "cb_delete"));
        	// The box is first reset to unchecked and hidden, then shown only in delete mode with
        	// the row's own checked flag restored.
        	checkBox.setChecked(false);
    		checkBox.setVisibility(View.GONE);
    		if(fragment.deleteMode)
    		{
    			checkBox.setVisibility(View.VISIBLE);
    			if(bookmarkRow.checked)
    				checkBox.setChecked(true);
    		}
    		
    		// Select-all forces the box checked whether or not delete mode made it visible.
    		if(fragment.allSelected)
    		{
    			checkBox.setChecked(true);
    		}
    		// The position tag is how BookmarkCheckedListener finds the BookmarkRow to update, and
    		// that row then keeps a reference to the view it was bound to.
    		checkBox.setTag(Integer.valueOf(i));
    		checkBox.setOnCheckedChangeListener(new BookmarkCheckedListener(this));
    		((BookmarkRow)fragment.bookmarks.get(i)).rowView = view;
		}
        catch(Exception e)
        {
        	// Any other failure while filling the row is logged, and the method returns null in
        	// place of a view.
        	e.printStackTrace();
        	view = null;
        }
		
        return view;
    }

}
