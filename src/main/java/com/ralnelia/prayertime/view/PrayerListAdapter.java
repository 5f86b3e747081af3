/*
 * Renders the fragment's prayer entries as list rows. It reads the list, the current prayer id and
 * the 12/24-hour setting from PrayerTimesFragment on every call, rather than holding its own copy.
 * getView reuses or inflates a row, resets it to the normal style, then highlights it when its
 * prayer id equals fragment.currentIndex. It fills in the name, the time and AM/PM, and wires the
 * alarm icon to an AlarmToggleClickListener with the row position in its tag. Because nothing is
 * copied, a new fragment.prayerItems list shows up on the next bind.
 */
package com.ralnelia.prayertime.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnelia.prayertime.util.PrayerTimeEntry;
import com.ralnelia.prayertime.util.ResourceUtil;

class PrayerListAdapter extends BaseAdapter {

	final PrayerTimesFragment fragment;
	
	PrayerListAdapter(PrayerTimesFragment fragment) {
		this.fragment = fragment;
		
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return fragment.prayerItems != null ? fragment.prayerItems.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return fragment.prayerItems != null ? fragment.prayerItems.get(pos) : null;
	}

	@Override
	public long getItemId(int pos) {
		// The row position doubles as the id, so an id names a slot in the list, not a particular
		// prayer.
		return pos;
	}

	@Override
	public View getView(int pos, View rowView, ViewGroup parent) {

		if (fragment.prayerItems == null && fragment.prayerItems.size() <= 0) {
			return rowView;
		}

		PrayerTimeEntry entry = (PrayerTimeEntry) fragment.prayerItems.get(pos);

		// A recycled row is reused as is. Every field below is therefore reset or set again, since
		// a recycled view may still carry the highlight, icon or text of another entry.
		if (rowView == null) {
			rowView = ResourceUtil.inflateLayout(PrayerTimesFragment.context,
					"tabpraytime_row");

		}

		LinearLayout ll_adhan_row = (LinearLayout) rowView
				.findViewById(ResourceUtil.getResourceId(
						PrayerTimesFragment.context, "id", "ll_adhan_row"));

		int curTimeImageViewId = ResourceUtil.getResourceId(
				PrayerTimesFragment.context, "id", "iv_current_bar");

		ImageView currentTimeImageView = (ImageView) rowView.findViewById(curTimeImageViewId);

		TextView adhanTitleTextView = (TextView) rowView
				.findViewById(ResourceUtil.getResourceId(
						PrayerTimesFragment.context, "id", "tv_adhan_title"));
		TextView adhanTimeTextView = (TextView) rowView
				.findViewById(ResourceUtil.getResourceId(
						PrayerTimesFragment.context, "id", "tv_adhan_time"));
		TextView adhanAPMTextView = (TextView) rowView
				.findViewById(ResourceUtil.getResourceId(
						PrayerTimesFragment.context, "id", "tv_adhan_apm"));

		ImageView alarmToggleImageView = (ImageView) rowView
				.findViewById(ResourceUtil.getResourceId(
						PrayerTimesFragment.context, "id", "iv_adhan_alarm"));

		LinearLayout spacerLayout = (LinearLayout) rowView
				.findViewById(ResourceUtil.getResourceId(
						PrayerTimesFragment.context, "id", "ll_dumy"));

		// background 설정
		ll_adhan_row.setBackgroundResource(ResourceUtil.getResourceId(
				PrayerTimesFragment.context, "drawable", "adhan_bg_selector"));
		// Initialize all to the non-current state
		currentTimeImageView.setVisibility(View.INVISIBLE);
		adhanTitleTextView.setTextColor(ResourceUtil.getColorResource(
				PrayerTimesFragment.context, "c_text_adhan_row"));
		adhanTimeTextView.setTextColor(ResourceUtil.getColorResource(
				PrayerTimesFragment.context, "c_text_adhan_row"));
		adhanAPMTextView.setTextColor(ResourceUtil.getColorResource(
				PrayerTimesFragment.context, "c_text_adhan_row"));

		// Highlight the current prayer row
		if (fragment.currentIndex == entry.prayerId) {
			// currentIndex holds a prayer id, so it is matched against entry.prayerId, not against
			// pos.
			ll_adhan_row.setBackgroundResource(ResourceUtil.getResourceId(
					PrayerTimesFragment.context, "drawable", "current_bar_list"));

			currentTimeImageView.setVisibility(View.VISIBLE);
		}

		adhanTitleTextView.setText(entry.name);

		adhanTimeTextView
				.setText(fragment.use24HourFormat() ? entry.prayerInfo.getTime24h() : entry.prayerInfo
						.getTime12h());

		// In 24-hour mode the AM/PM label is removed from the layout and the spacer takes its
		// place; in 12-hour mode it is the other way round.
		if (fragment.use24HourFormat()) {
			// 24시간 표시
			adhanAPMTextView.setVisibility(View.GONE);
			spacerLayout.setVisibility(View.VISIBLE);
		} else {
			adhanAPMTextView.setVisibility(View.VISIBLE);
			spacerLayout.setVisibility(View.GONE);

			int amStringResId = ResourceUtil.getResourceId(
					PrayerTimesFragment.context, "string", "str_am");

			// The AM/PM label is chosen from the 24-hour hour value. Hours 12 to 23 give str_pm
			// and 0 to 11 give str_am; for example, hour 12 gives PM and hour 9 gives AM.
			adhanAPMTextView
					.setText(entry.prayerInfo.getHour() >= 12 ? ResourceUtil
							.getResourceId(PrayerTimesFragment.context,
									"string", "str_pm") : amStringResId);
		}

		// AlarmToggleClickListener finds the entry through this tag. It is set on every bind
		// because recycled rows move between positions.
		alarmToggleImageView.setTag(Integer.valueOf(pos));

		if (entry.enabled) {
			alarmToggleImageView.setImageResource(ResourceUtil.getResourceId(
					PrayerTimesFragment.context, "drawable", "alarm_icon_on"));
		} else {
			alarmToggleImageView.setImageResource(ResourceUtil.getResourceId(
					PrayerTimesFragment.context, "drawable", "alarm_icon_off"));
		}

		// A new listener is attached on each bind. It reads the entry from the fragment's list at
		// click time, using the position tag.
		alarmToggleImageView
				.setOnClickListener(new AlarmToggleClickListener(this));

		return rowView;
	}
}
