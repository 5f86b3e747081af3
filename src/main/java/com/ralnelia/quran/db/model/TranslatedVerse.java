/*
 * Builds a verse position from the row's id column and keeps the row's trans_body column as its
 * translation.
 */
package com.ralnelia.quran.db.model;

import android.database.Cursor;

public class TranslatedVerse extends VersePosition {

	public String translation = null;
	
	public TranslatedVerse(Cursor cursor) {
		super(cursor);
		translation = cursor.getString(cursor.getColumnIndex("trans_body"));
	}
}
