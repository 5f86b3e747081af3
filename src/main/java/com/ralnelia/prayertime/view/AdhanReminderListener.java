/*
 * Confirm handler for the adhan reminder dialog. It copies the selected index onto the
 * PrayerSettings screen and saves it as the adhan notification reminder. Once the new value is
 * stored, it reschedules the next alarm, updates the shown label and closes the dialog.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

import com.ralnelia.prayertime.alarm.AlarmScheduler;

class AdhanReminderListener implements View.OnClickListener {
	final PrayerSettings settings;

	AdhanReminderListener(PrayerSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		this.settings.reminderIndex = this.settings.dialog.getSelectedIndex();
		this.settings.settings.setAdhanNotificationReminder(this.settings.reminderIndex);
		AlarmScheduler.scheduleNext(this.settings.context);
		this.settings.reminderText.setText(this.settings.getOptionLabel("adhan_notification_reminder",
				this.settings.reminderIndex));
		this.settings.dialog.dismiss();
	}
}
