/*
 * Handles a tap on a row's alarm icon. It finds the entry by the row position stored in the view's
 * tag and flips its enabled flag. It then swaps the icon to match, saves the flag under the
 * entry's prayer id and reschedules the next alarm.
 */
package com.ralnelia.prayertime.view;

import android.view.View;
import android.widget.ImageView;

import com.ralnelia.prayertime.alarm.AlarmScheduler;
import com.ralnelia.prayertime.util.PrayerSettings;
import com.ralnelia.prayertime.util.PrayerTimeEntry;
import com.ralnelia.prayertime.util.ResourceUtil;

class AlarmToggleClickListener implements View.OnClickListener {
	final PrayerListAdapter adapter;

	AlarmToggleClickListener(PrayerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer row position that PrayerListAdapter.getView sets on every bind,
		// and it indexes the fragment's prayerItems list.
		int pos = (Integer) v.getTag();

		PrayerTimeEntry entry = (PrayerTimeEntry) adapter.fragment.prayerItems
				.get(pos);

		if (entry == null){
			return;
		}

		PrayerSettings settings = PrayerSettings
				.getInstance(PrayerTimesFragment.context);

		// Toggle the enabled state before storing the setting.
		entry.enabled = !entry.enabled;

		if (entry.enabled) {
			((ImageView) v).setImageResource(ResourceUtil.getResourceId(
					PrayerTimesFragment.context, "drawable", "alarm_icon_on"));
		} else {
			((ImageView) v).setImageResource(ResourceUtil.getResourceId(
					PrayerTimesFragment.context, "drawable", "alarm_icon_off"));
		}

		// The new flag is stored before scheduleNext is called, so rescheduling runs after the
		// setting holds this change.
		settings.setPrayerNotification(entry.prayerId, entry.enabled);
		AlarmScheduler.scheduleNext(PrayerTimesFragment.context);
	}
}
