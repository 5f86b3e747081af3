/*
 * Callback through which AdhanPlayService reports the action string of incoming play-control
 * requests.
 */
package com.ralnelia.prayertime.util;

public interface ActionCallback {
	public void onAction(String action);
}
