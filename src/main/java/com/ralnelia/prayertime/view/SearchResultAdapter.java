/*
 * Renders QuranSearch.results, a list of ArabicVerse matches, as rows. getView fills the surah
 * title, either as an Arabic code string in the Arabic typeface or, when translation is on, as the
 * number and English name. It adds the translation text from translationDb and marks the row with
 * a hizb quarter badge when the verse starts one. Then it sets the ayah number and Arabic text.
 * Any exception while filling returns a null view for that row.
 */
package com.ralnelia.prayertime.view;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnelia.prayertime.samsung.R;
import com.ralnelia.prayertime.util.PrayerSettings;
import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.quran.db.DatabaseException;
import com.ralnelia.quran.db.model.ArabicVerse;
import com.ralnelia.quran.db.model.QuranConstants;
import com.ralnelia.quran.db.model.VersePosition;

/// Matching Ayah list 
class SearchResultAdapter extends BaseAdapter {
	final QuranSearch search;
    SearchResultAdapter(QuranSearch search) {
		this.search = search;
	}

	@Override
    public int getCount() {
	    return this.search.results != null ? this.search.results.size() :0;
    }

	@Override
    public Object getItem(int position) {
		return this.search.results != null ? this.search.results.get(position) : null;
    }

	@Override
    public long getItemId(int position) {
		return position;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = null;
		ArabicVerse item = (ArabicVerse)this.getItem(position);
		if (convertView == null) {
			// Inflates the layout named bookmark_row, so every id looked up below must exist in
			// it.
			v = ResourceUtil.inflateLayout(this.search.context, "bookmark_row");
			
		}
		else {
			v = convertView;
		}
		try
		{
			QuranTitleTextView qtvSurahTitle = (QuranTitleTextView) v.findViewById(ResourceUtil.getResourceId(this.search.context, "id", "tv_surah"));
			TextView tvHizbIndex = (TextView) v.findViewById(ResourceUtil.getResourceId(this.search.context, "id", "tv_hizb_idx"));
			TextView tvAyahIndex = (TextView) v.findViewById(ResourceUtil.getResourceId(this.search.context, "id", "tv_ayah_idx"));
			QuranTextView qtvArab = (QuranTextView)v.findViewById(ResourceUtil.getResourceId(this.search.context, "id", "qtv_ayah_arab"));
			TextView tvEng = (TextView)v.findViewById(ResourceUtil.getResourceId(this.search.context, "id", "tv_ayah_eng"));
			
			QuranConstants qc = QuranConstants.getSurah(item.surah);
			// The title is two chars: one offset from 0xE800 by the surah index, and a fixed
			// second char; surah 2 gives 0xE801 then 0xE872.
			char[] code = {(char)(0xE800 + (item.surah - 1)), 0xE872};
			qtvSurahTitle.setTypeface(this.search.arabicTypeface);
			qtvSurahTitle.setText(new String(code, 0, 2));
			qtvSurahTitle.setMode(0);
			qtvSurahTitle.setTextSize(this.search.context.getResources().getDimension(R.dimen.text_ayah_title_arab));
			
			// With translation on, this overwrites the Arabic title set above with text such as
			// "2. " plus the English name, in the default typeface and mode 1.
			if(PrayerSettings.getInstance(this.search.context).isQuranTranslation()) {
				
				qtvSurahTitle.setText(item.surah + ". " + qc.englishName);
				qtvSurahTitle.setTypeface(Typeface.DEFAULT);
				qtvSurahTitle.setMode(1);
				qtvSurahTitle.setTextSize(this.search.context.getResources().getDimension(R.dimen.text_ayah_title_eng));
				
				tvEng.setVisibility(View.VISIBLE);
				try
				{
					tvEng.setText(this.search.translationDb.getTranslation(item.surah, item.ayah).translation);
				}
				catch(DatabaseException e)
				{
					e.printStackTrace();
					tvEng.setVisibility(View.GONE);
				}
			}
			else {
				tvEng.setVisibility(View.GONE);
			}
			// The badge starts hidden and shows only if the verse begins one of the four quarters
			// of its hizb. The loop stops at the first match, and that quarter index picks the
			// drawable.
			tvHizbIndex.setVisibility(View.GONE);
			for (int i=1; i<=4; ++i) {
				VersePosition vp = VersePosition.fromHizbQuarter(item.hizb, i);
				
				if (vp.ayah == item.ayah && vp.surah == item.surah) {
					tvHizbIndex.setVisibility(View.VISIBLE);
					switch (i) {
					case 1:
						tvHizbIndex.setBackgroundResource(ResourceUtil.getResourceId(this.search.context, "drawable", "list_icon_hizb"));
						break;
					case 2:
						tvHizbIndex.setBackgroundResource(ResourceUtil.getResourceId(this.search.context, "drawable", "list_icon_hizb_2"));
						break;
					case 3:
						tvHizbIndex.setBackgroundResource(ResourceUtil.getResourceId(this.search.context, "drawable", "list_icon_hizb_3"));
						break;
					case 4:
						tvHizbIndex.setBackgroundResource(ResourceUtil.getResourceId(this.search.context, "drawable", "list_icon_hizb_4"));
						break;
					}
					tvHizbIndex.setText(""+item.hizb);
					break;
				}
			}
			
			tvAyahIndex.setText(""+item.ayah);
			qtvArab.setTypeface(this.search.arabicTypeface);
			qtvArab.setText(item.text);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			v = null;
		}
		
		return v;
    }
}
