/*
 * Reads one translation text per verse from a named table in the content database file. The
 * constructor stores the table name, then reopen opens the file read-write. getTranslation maps
 * surah and verse to a single id via VersePosition.computeVerseId and looks up that row.
 */
package com.ralnelia.quran.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelia.quran.db.model.TranslatedVerse;
import com.ralnelia.quran.db.model.VersePosition;

/**
 * 지정한 번역 테이블의 데이터에 접근하는 클래스
 */
public class TranslationDatabase extends BaseDatabase {
	final static String columns[] = {
		"id",
		"trans_body"
	};

	/**
	 * Inserted verbatim into the SQL as the table name; DatabaseProvider passes
	 * Trans_eng_Abdullah.
	 */
	String tableName = "";
	
	public TranslationDatabase(Context context, String tableName) throws DatabaseException {
		super(context);
		this.tableName = tableName;
		this.database = null;
		this.reopen();
	}

	public TranslatedVerse getTranslation(int surah, int verse) throws DatabaseException {
		TranslatedVerse result = null;
		int id = VersePosition.computeVerseId(surah, verse);
		
		String idStr = "id" + "=" + id;
		Cursor cursor = (Cursor)this.query(tableName, columns, idStr, "id", null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				result = new TranslatedVerse(cursor);
			}
			cursor.close();
		}
		return result;
	}
	
	@Override
	protected void reopen() throws DatabaseException {
		// Any current handle is closed first unless keepOpen is set, so DatabaseProvider's reopen
		// of a cached instance replaces the handle with a fresh one. On failure the field stays
		// null and checkOpen rejects later queries.
		close();
		String dbPath = getContentDbPath();
		try {
			database = SQLiteDatabase.openDatabase(dbPath, null, 0);
		} catch (Exception e) {
			database = null;
			e.printStackTrace();
			throw new DatabaseException(DB_CANNOT_OPEN, dbPath + " file is not availabe.");
		}
	}
}
