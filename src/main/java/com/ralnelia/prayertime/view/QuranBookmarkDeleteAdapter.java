/*
 * Builds the rows of the delete-bookmarks screen from the activity's bookmarkItems list of
 * DeleteBookmarkItem entries. The row layout and content match the bookmark list, but the checkbox
 * is always visible. Each checkbox carries its position as a tag. It reports state changes to
 * DeleteItemCheckedListener, which updates the item and the select-all box, and it sends clicks to
 * the activity itself.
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

class QuranBookmarkDeleteAdapter extends BaseAdapter 
{

    final QuranBookmarkDelete activity;

    QuranBookmarkDeleteAdapter(QuranBookmarkDelete activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * A null item list counts as empty.
     */
    public int getCount()
    {
        int count;
        if(activity.bookmarkItems != null)
            count = activity.bookmarkItems.size();
        else
            count = 0;
        return count;
    }

    /**
     * Null when the activity's list is null; otherwise the DeleteBookmarkItem at position i.
     */
    public Object getItem(int i)
    {
        Object obj;
        if(activity.bookmarkItems != null)
            obj = activity.bookmarkItems.get(i);
        else
            obj = null;
        return obj;
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int i, View view, ViewGroup parent)
    {
        DeleteBookmarkItem item = (DeleteBookmarkItem)activity.bookmarkItems.get(i);
        // The recycled view passed in is not used; every call inflates a new row, so no state from
        // an earlier bind carries over.
        View rowView = ResourceUtil.inflateLayout(activity.context,"bookmark_row");
        // Surah numbers start at 1: surah 1 gives the base value itself and surah 3 the base plus
        // 2, followed by a fixed second character.
        char sura[];
        try {
        	QuranTitleTextView quranTitleTextView = (QuranTitleTextView)rowView.findViewById(ResourceUtil.getResourceId(activity.context, "id", "tv_surah"));
        	QuranConstants quranConstants = QuranConstants.getSurah(item.bookmark.surah);
        	// surah title drawn with private-use glyphs of the Arabic typeface
        	sura = (new char[] {
	                (char)(59392 + (item.bookmark.surah - 1)), '\uE872'
	        });
        	quranTitleTextView.setTypeface(activity.arabicTypeface);
        	quranTitleTextView.setText(new String(sura, 0, 2));
        	quranTitleTextView.setMode(0);
        	quranTitleTextView.setTextSize(activity.context.getResources().getDimension(R.dimen.text_ayah_title_arab));
        	TextView textViewSurahName = (TextView)rowView.findViewById(ResourceUtil.getResourceId(activity.context, "id", "tv_ayah_eng"));
        	// With translations on, the glyph title is replaced by plain text such as "2. " and
        	// the English name, in the default typeface and mode 1, and the translation line is
        	// shown.
        	if(PrayerSettings.getInstance(activity.context).isQuranTranslation())
        	{
		        StringBuilder title = (new StringBuilder()).append(item.bookmark.surah).append(". ");
		        title.append(quranConstants.englishName);
		        quranTitleTextView.setText(title.toString());
		        quranTitleTextView.setTypeface(Typeface.DEFAULT);
		        quranTitleTextView.setMode(1);
		        quranTitleTextView.setTextSize(activity.context.getResources().getDimension(R.dimen.text_ayah_title_eng));
	        	textViewSurahName.setVisibility(View.VISIBLE);
	        	try
	        	{
			        // The translation comes from translationDb; the Arabic line below comes from
			        // searchDb.
			        textViewSurahName.setText(activity.translationDb.getTranslation(item.bookmark.surah, item.bookmark.ayah).translation);	        		
	        	}
	        	catch(DatabaseException ex)
	        	{
	        		ex.printStackTrace();
	        		// A failed translation lookup hides that line instead of leaving it empty.
	        		textViewSurahName.setVisibility(View.GONE);
	        	}
        	}
        	else
        	{
        		textViewSurahName.setVisibility(View.GONE);
        	}
        	TextView textViewHizbQuarter = (TextView)rowView.findViewById(ResourceUtil.getResourceId(activity.context, "id", "tv_hizb_idx"));
        	// The hizb marker starts hidden and is shown only when the loop finds a match.
        	textViewHizbQuarter.setVisibility(View.GONE);
        	// show the hizb quarter icon if the bookmarked verse starts a quarter
            int hizbInt = 1;
            // Checks quarters 1 to 4 of the bookmark's hizb and stops at the first whose start
            // matches both surah and ayah. A verse that starts quarter 2 gets list_icon_hizb_2 and
            // the hizb number as text; a verse that starts no quarter keeps the marker hidden.
            while (true) {
                if (hizbInt > 4) {
                    break;
                }
                VersePosition quarterStart = VersePosition.fromHizbQuarter(item.bookmark.hizb, hizbInt);
                if (quarterStart.ayah == item.bookmark.ayah && quarterStart.surah == item.bookmark.surah) {
                    textViewHizbQuarter.setVisibility(View.VISIBLE);
                    switch (hizbInt) 
                    {
	                    case 1:
	                        textViewHizbQuarter.setBackgroundResource(ResourceUtil.getResourceId(activity.context, "drawable", "list_icon_hizb"));
	                        break;
	                    case 2:
	                        textViewHizbQuarter.setBackgroundResource(ResourceUtil.getResourceId(activity.context, "drawable", "list_icon_hizb_2"));
	                        break;
	                    case 3:
	                        textViewHizbQuarter.setBackgroundResource(ResourceUtil.getResourceId(activity.context, "drawable", "list_icon_hizb_3"));
	                        break;
	                    case 4:
	                        textViewHizbQuarter.setBackgroundResource(ResourceUtil.getResourceId(activity.context, "drawable", "list_icon_hizb_4"));
	                        break;
                    }
                    textViewHizbQuarter.setText("" + item.bookmark.hizb);
                    break;
                }
                hizbInt++;
            }

            ((TextView)rowView.findViewById(ResourceUtil.getResourceId(activity.context, "id", "tv_ayah_idx"))).setText("" + item.bookmark.ayah);

        	QuranTextView quranTextView = (QuranTextView)rowView.findViewById(ResourceUtil.getResourceId(activity.context, "id", "qtv_ayah_arab"));
        	quranTextView.setTypeface(activity.arabicTypeface);
        	try
        	{
		        quranTextView.setText(activity.searchDb.getVerse(item.bookmark.surah, item.bookmark.ayah).text);        		
        	}
        	catch(DatabaseException ex)
        	{
        		// A failed verse lookup is only logged; the Arabic line keeps whatever the freshly
        		// inflated layout holds.
        		ex.printStackTrace();
        	}
	        CheckBox checkBox = (CheckBox)rowView.findViewById(ResourceUtil.getResourceId(activity.context, "id", "cb_delete"));
	        // The box is cleared before the tag and listener are attached, so on this new row the
	        // reset reaches no listener.
	        checkBox.setChecked(false);
	        checkBox.setVisibility(View.GONE);
	        checkBox.setTag(Integer.valueOf(i));
	        checkBox.setOnCheckedChangeListener(new DeleteItemCheckedListener(this));
	        // Clicks go to the activity, which must implement View.OnClickListener; state changes
	        // go to DeleteItemCheckedListener.
	        checkBox.setOnClickListener(activity);
	        checkBox.setVisibility(View.VISIBLE);
	        // Setting the item's state last, with tag and listener attached, means a checked item
	        // fires DeleteItemCheckedListener here. That listener writes the same flag back and
	        // refreshes the select-all box.
	        checkBox.setChecked(item.checked);        	
		} 
        catch(Exception e)
        {
        	// Any other failure while building the row is logged, and null is returned in place of
        	// a view.
        	rowView = null;
        	e.printStackTrace();
        }
        return rowView;
    }
}
