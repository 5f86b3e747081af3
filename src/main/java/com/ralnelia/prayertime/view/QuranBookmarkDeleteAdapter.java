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

/**
 * Adapter for the delete screen. Every row is freshly inflated, so no state carries over from a
 * recycled view.
 */
class QuranBookmarkDeleteAdapter extends BaseAdapter 
{

    final QuranBookmarkDelete activity;

    QuranBookmarkDeleteAdapter(QuranBookmarkDelete quranbookmarkdelete)
    {
        super();
        activity = quranbookmarkdelete;
    }

    public int getCount()
    {
        int count;
        // A null list counts as empty rather than failing.
        if(activity.bookmarkItems != null)
            count = activity.bookmarkItems.size();
        else
            count = 0;
        return count;
    }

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
        // Row position doubles as the id.
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        DeleteBookmarkItem deletebookmarkitem;
        View view1;
        deletebookmarkitem = (DeleteBookmarkItem)activity.bookmarkItems.get(i);
        view1 = ResourceUtil.inflateLayout(activity.context,"bookmark_row");
        char sura[];
        try {
        	QuranTitleTextView quranTitleTextView = (QuranTitleTextView)view1.findViewById(ResourceUtil.getResourceId(activity.context, "id", "tv_surah"));
        	QuranConstants quranConstants = QuranConstants.getSurah(deletebookmarkitem.bookmark.surah);
        	// surah title drawn with private-use glyphs of the Arabic typeface
        	sura = (new char[] {
	                (char)(59392 + (deletebookmarkitem.bookmark.surah - 1)), '\uE872'
	        });
        	// As above, surah 1 gives 59392 and surah 114 gives 59505 for the title glyph.
        	quranTitleTextView.setTypeface(activity.arabicTypeface);
        	quranTitleTextView.setText(new String(sura, 0, 2));
        	quranTitleTextView.setMode(0);
        	quranTitleTextView.setTextSize(activity.context.getResources().getDimension(R.dimen.text_ayah_title_arab));
        	TextView textviewSurahName = (TextView)view1.findViewById(ResourceUtil.getResourceId(activity.context, "id", "tv_ayah_eng"));
        	// With translation on, the glyph title becomes text such as "2. " plus the English
        	// name, in the default typeface and mode 1.
        	if(PrayerSettings.getInstance(activity.context).isQuranTranslation())
        	{
		        StringBuilder stringbuilder = (new StringBuilder()).append(deletebookmarkitem.bookmark.surah).append(". ");
		        stringbuilder.append(quranConstants.englishName);
		        quranTitleTextView.setText(stringbuilder.toString());
		        quranTitleTextView.setTypeface(Typeface.DEFAULT);
		        quranTitleTextView.setMode(1);
		        quranTitleTextView.setTextSize(activity.context.getResources().getDimension(R.dimen.text_ayah_title_eng));
	        	textviewSurahName.setVisibility(View.VISIBLE);
	        	try
	        	{
			        // The translation comes from translationDb; the Arabic line below comes from
			        // searchDb.
			        textviewSurahName.setText(activity.translationDb.getTranslation(deletebookmarkitem.bookmark.surah, deletebookmarkitem.bookmark.ayah).translation);	        		
	        	}
	        	catch(DatabaseException databaseexception1)
	        	{
	        		databaseexception1.printStackTrace();
	        		// A missing translation hides the line.
	        		textviewSurahName.setVisibility(View.GONE);
	        	}
        	}
        	else
        	{
        		textviewSurahName.setVisibility(View.GONE);
        	}
        	TextView textviewHizbQuarter = (TextView)view1.findViewById(ResourceUtil.getResourceId(activity.context, "id", "tv_hizb_idx"));
        	textviewHizbQuarter.setVisibility(View.GONE);
        	// show the hizb quarter icon if the bookmarked verse starts a quarter
            int hizbInt = 1;
            while (true) {
                if (hizbInt > 4) {
                    break;
                }
                VersePosition verseposition = VersePosition.fromHizbQuarter(deletebookmarkitem.bookmark.hizb, hizbInt);
                if (verseposition.ayah == deletebookmarkitem.bookmark.ayah && verseposition.surah == deletebookmarkitem.bookmark.surah) {
                    textviewHizbQuarter.setVisibility(View.VISIBLE);
                    switch (hizbInt) 
                    {
	                    case 1:
	                        textviewHizbQuarter.setBackgroundResource(ResourceUtil.getResourceId(activity.context, "drawable", "list_icon_hizb"));
	                        break;
	                    case 2:
	                        textviewHizbQuarter.setBackgroundResource(ResourceUtil.getResourceId(activity.context, "drawable", "list_icon_hizb_2"));
	                        break;
	                    case 3:
	                        textviewHizbQuarter.setBackgroundResource(ResourceUtil.getResourceId(activity.context, "drawable", "list_icon_hizb_3"));
	                        break;
	                    case 4:
	                        textviewHizbQuarter.setBackgroundResource(ResourceUtil.getResourceId(activity.context, "drawable", "list_icon_hizb_4"));
	                        break;
                    }
                    // The badge text is the hizb number; only the icon tells the quarter.
                    textviewHizbQuarter.setText("" + deletebookmarkitem.bookmark.hizb);
                    break;
                }
                hizbInt++;
            }

            ((TextView)view1.findViewById(ResourceUtil.getResourceId(activity.context, "id", "tv_ayah_idx"))).setText("" + deletebookmarkitem.bookmark.ayah);

        	QuranTextView quranTextView = (QuranTextView)view1.findViewById(ResourceUtil.getResourceId(activity.context, "id", "qtv_ayah_arab"));
        	quranTextView.setTypeface(activity.arabicTypeface);
        	try
        	{
		        quranTextView.setText(activity.searchDb.getVerse(deletebookmarkitem.bookmark.surah, deletebookmarkitem.bookmark.ayah).text);        		
        	}
        	catch(DatabaseException databaseexception)
        	{
        		// On failure the Arabic line keeps its inflated contents.
        		databaseexception.printStackTrace();
        	}
	        CheckBox checkbox = (CheckBox)view1.findViewById(ResourceUtil.getResourceId(activity.context, "id", "cb_delete"));
	        // The reset happens before the listener is attached, so it never clears the item's
	        // stored flag.
	        checkbox.setChecked(false);
	        checkbox.setVisibility(View.GONE);
	        checkbox.setTag(Integer.valueOf(i));
	        checkbox.setOnCheckedChangeListener(new DeleteItemCheckedListener(this));
	        // The activity also receives a click from every box.
	        checkbox.setOnClickListener(activity);
	        checkbox.setVisibility(View.VISIBLE);
	        // Applied last, with the listener in place. The listener writes the same value back
	        // and resyncs the select-all box.
	        checkbox.setChecked(deletebookmarkitem.checked);        	
		} 
        catch(Exception e)
        {
        	// Any failure while binding returns null in place of the row.
        	view1 = null;
        	e.printStackTrace();
        }
        return view1;
    }
}
