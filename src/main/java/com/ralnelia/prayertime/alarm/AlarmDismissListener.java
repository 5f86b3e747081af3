/*
 * Callback that the swipe view calls once the user has swiped to dismiss the alarm.
 */
package com.ralnelia.prayertime.alarm;

public interface AlarmDismissListener
{
  void dismiss();
}
