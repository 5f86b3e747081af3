/*
 * Keeps one process-wide notifier that runs when a card expires. It loads the saved card
 * configuration and broadcasts the card's key as an event with card type 24 and state 0. After the
 * broadcast it deletes the configuration file and cancels the pending expiry alarm, so the same
 * card is not sent again.
 */
package com.ralnelia.samsung.always;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnelia.quran.storage.StorageUtils;

import java.io.File;

public class CardNotifier {
    private static CardNotifier instance;
    private Context context;
    private CardConfigFile configFile;

    private CardNotifier(Context context) {
        this.context = context;
        this.configFile = new CardConfigFile(this, context);
    }

    /**
     * dispatch selects card_state 1 or 0; buildIntent always passes false.
     */
    private Bundle buildBundle(String str, boolean dispatch) {
        Bundle bundle = new Bundle();
        bundle.putInt("card_type", 24);
        bundle.putString("card_key", str);
        if (dispatch) {
            bundle.putInt("card_state", 1);
        } else {
            bundle.putInt("card_state", 0);
        }
        return bundle;
    }

    /**
     * Creates the instance on the first call, and each later non-null context replaces the stored
     * one. configFile keeps the path computed from the first context.
     */
    public static CardNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new CardNotifier(context);
        }
        if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    private boolean broadcastCard(String str) {
        Intent intent = buildIntent(str);
        if (intent != null) {
            this.context.sendBroadcast(intent);
            this.configFile.deleteConfig();
            CardExpireAlarmReceiver.cancelAlarm(this.context);
            return true;
        }
        return false;
    }

    private Intent buildIntent(String str) {
        Bundle bundle = buildBundle(str, false);
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.providers.always.event.template");
        intent.putExtras(bundle);
        return intent;
    }

    static String filePath(Context context, String fileName) {
        return new StringBuffer().append(StorageUtils.getFilesDirPath(context)).append(File.separator).append(fileName).toString();
    }

    /**
     * Returns true both after a broadcast and when no configuration loads. buildIntent never
     * returns null, so broadcastCard always reports success.
     */
    public boolean expireNextCard() {
        CardData configFile = this.configFile.loadConfig();
        if (configFile != null) {
            return broadcastCard(configFile.cardKey);
        }
        return true;
    }
}
