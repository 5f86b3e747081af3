/*
 * Delivers an expiry broadcast straight to CardExpireAlarmReceiver and checks that it turns the
 * saved card config file into one event broadcast. It must then delete the file and cancel the
 * pending expiry alarm. Host.reset gives each test a fresh process state.
 */
package com.ralnelia.samsung.always;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import com.ralnelia.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardExpireAlarmReceiverTest {

	@Before
	public void freshProcess() throws Exception {
		Host.reset();
	}

	private static final String EXPIRED = "com.ralnelia.samsung.always.CardExpired";

	@Test
	public void expiryBroadcastsTheCardOnceAndClearsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The alarm is armed with the same action the receiver is later called with, so the test
		// can see afterwards that it was cancelled.
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000,
				PendingIntent.getBroadcast(app, 0, new Intent(EXPIRED), 0));
		File config = new File(app.getFilesDir(), "card_config.json");
		try (FileWriter w = new FileWriter(config)) {
			// The config names the card key and a type that the receiver must turn into card_type
			// 24.
			w.write("{\"cardkey\":\"fajr-card\",\"ptype\":\"1\"}");
		}

		// onReceive is called directly instead of waiting for the alarm to fire.
		new CardExpireAlarmReceiver().onReceive(app, new Intent(EXPIRED));

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		Intent card = sent.get(0);
		assertEquals("com.samsung.android.providers.always.event.template", card.getAction());
		assertEquals("fajr-card", card.getStringExtra("card_key"));
		assertEquals(24, card.getIntExtra("card_type", -1));
		assertEquals(0, card.getIntExtra("card_state", -1));
		// After the broadcast the config file is gone and no alarm remains.
		assertFalse(config.exists());
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		// No config file left: a second expiry has nothing to broadcast.
		new CardExpireAlarmReceiver().onReceive(app, new Intent(EXPIRED));
		// The count is still one, since with no config file the receiver sends nothing.
		assertEquals(1, shadowOf(app).getBroadcastIntents().size());
	}
}
