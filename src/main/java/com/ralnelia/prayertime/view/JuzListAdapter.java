/*
 * Feeds the fragment's juzList to a ListView, reading the list from the fragment on every call so
 * that the adapter follows whatever loadData last filled. Each row is inflated by resource name,
 * tagged with its JuzItem and given a JuzClickListener, so a tap resolves back to the item.
 */
package com.ralnelia.prayertime.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnelia.prayertime.util.ResourceUtil;

/** @brief List adapter for Juz 
 * */
class JuzListAdapter extends BaseAdapter {
	final SurahListFragment fragment;
	JuzListAdapter(SurahListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public int getCount() {
	    // A null list counts as empty rather than failing.
	    return this.fragment.juzList != null ? this.fragment.juzList.size() : 0;
    }

	@Override
    public Object getItem(int index) {
	    return this.fragment.juzList != null ? this.fragment.juzList.get(index) : null;
    }

	@Override
    public long getItemId(int index) {
	    return index;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = null;
		JuzItem item = (JuzItem)this.fragment.juzList.get(position);
		// The shown number comes from the position, not the item: position 0 shows 1, which
		// matches loadData adding juz 1 to 30 in order.
		int juz = position + 1;
		if (convertView == null) {
			v = ResourceUtil.inflateLayout(this.fragment.context, "juz_row");
		}
		else {
			v = convertView;
		}
		
		if(item != null) {
			LinearLayout ll = (LinearLayout)v.findViewById(ResourceUtil.getResourceId(this.fragment.context, "id", "ll_juz_row"));
			ll.setTag(item);
			ll.setOnClickListener(new JuzClickListener(this));
			
			TextView tvArabic = (TextView)v.findViewById(ResourceUtil.getResourceId(this.fragment.context, "id", "tv_juz_title_arab"));
			tvArabic.setTypeface(this.fragment.arabicTypeface);
			tvArabic.setText(item.arabicName);
			TextView tvInfo = (TextView)v.findViewById(ResourceUtil.getResourceId(this.fragment.context, "id", "tv_juz_info"));
			tvInfo.setText(String.valueOf(juz));
		}
		
		return v;
	}
}
