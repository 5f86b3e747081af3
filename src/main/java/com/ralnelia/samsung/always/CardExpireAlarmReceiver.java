/*
 * Handles the card-expiry alarm broadcast by telling the CardNotifier singleton to expire the
 * pending card, and can cancel that alarm.
 */
package com.ralnelia.samsung.always;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CardExpireAlarmReceiver extends BroadcastReceiver {
    public static void cancelAlarm(Context context) {
        PendingIntent sender = createPendingIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        alarmManager.cancel(sender);
    }

    /**
     * Uses the expiry action, request code 0 and no flags; AlarmManager.cancel removes any alarm
     * whose PendingIntent matches this one.
     */
    private static PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent("com.ralnelia.samsung.always.CardExpired");
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action makes equals throw, and that exception is only printed.
        try {
            if (action.equals("com.ralnelia.samsung.always.CardExpired")) {
                CardNotifier.getInstance(context).expireNextCard();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
