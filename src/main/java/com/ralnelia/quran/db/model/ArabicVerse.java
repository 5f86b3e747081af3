/*
 * Builds a verse from a database row, then looks up its Arabic text by the resolved verse id.
 */
package com.ralnelia.quran.db.model;

import android.database.Cursor;

import com.ralnelia.quran.db.QuranData;

public class ArabicVerse extends VersePosition {

	public String text = null;

	public ArabicVerse(Cursor cursor) {
		super(cursor);
		text = QuranData.getVerse(verseId);
	}
}
