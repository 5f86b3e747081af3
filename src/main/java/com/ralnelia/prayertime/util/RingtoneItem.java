/*
 * Immutable pairing of a display title with the URI that plays it, used by RingtoneList.
 */
package com.ralnelia.prayertime.util;

import android.net.Uri;

public class RingtoneItem {
	private String title = "";
	private Uri uri = null;

	public RingtoneItem(String title, Uri uri) {
		this.title = title;
		this.uri = uri;
	}

	public String getTitle() {
		return title;
	}

	public Uri getUri() {
		return uri;
	}
}
