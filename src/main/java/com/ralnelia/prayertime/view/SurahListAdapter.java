/*
 * Feeds the fragment's surahList to the ListView, reading the list from the fragment on each call
 * so it follows whatever loadData filled. getView reuses convertView when given and tags the row
 * layout with its SurahItem for SurahClickListener. It then fills the English title, the info line
 * and the Arabic name in the fragment's Arabic typeface.
 */
package com.ralnelia.prayertime.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnelia.prayertime.util.ResourceUtil;

/** @brief A list adapter which shows the list of Surah 
 * */
class SurahListAdapter extends BaseAdapter {
	final SurahListFragment fragment;
    SurahListAdapter(SurahListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public int getCount() {
	    return this.fragment.surahList != null ? this.fragment.surahList.size() : 0;
    }

	@Override
    public Object getItem(int index) {
	    return this.fragment.surahList != null ? this.fragment.surahList.get(index) : null;
    }

	@Override
    public long getItemId(int index) {
	    return index;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		SurahItem item = (SurahItem)this.getItem(position);
		if (convertView == null) {
			v = ResourceUtil.inflateLayout(this.fragment.context, "surah_row");
			
		}
		else {
			v = convertView;
		}
		try
		{
			LinearLayout ll = (LinearLayout)v.findViewById(ResourceUtil.getResourceId(this.fragment.context, "id", "ll_surah_row"));
			ll.setTag(item);
			ll.setOnClickListener(new SurahClickListener(this));
			
			TextView tvEng = (TextView)v.findViewById(ResourceUtil.getResourceId(this.fragment.context, "id", "tv_surah_title_en"));
			tvEng.setText(item.number + ". " + item.englishName);
			
			TextView tvInfo = (TextView)v.findViewById(ResourceUtil.getResourceId(this.fragment.context, "id", "tv_surah_info"));
			// The info format string takes the place first and the ayah count second; it is a
			// string resource looked up by name.
			tvInfo.setText(String.format(this.fragment.getString(ResourceUtil.getResourceId(this.fragment.context, "string", "str_quran_surah_info")), item.place, item.ayahCount)); 
			
			TextView tvArab = (TextView)v.findViewById(ResourceUtil.getResourceId(this.fragment.context, "id", "tv_surah_title_arab"));
			tvArab.setTypeface(this.fragment.arabicTypeface);
			tvArab.setText(item.arabicName);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// If any lookup or cast fails, the row's view is returned as null.
			v = null;
		}
		return v;
    }
}
