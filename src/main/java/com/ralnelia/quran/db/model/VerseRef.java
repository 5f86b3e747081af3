/*
 * Positions a verse from a row's surah and ayah columns, computing its id and hizb quarter.
 */
package com.ralnelia.quran.db.model;

import android.database.Cursor;

public class VerseRef  extends VersePosition {

	public VerseRef(Cursor cursor) {
		super();
		initPosition(0, cursor.getInt(cursor.getColumnIndex("surah")), cursor.getInt(cursor.getColumnIndex("ayah")));
	}
}
