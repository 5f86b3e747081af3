/*
 * Stores and reads verse bookmarks in the Bookmark table of the user database file, which the
 * constructor opens. Each row holds a surah and ayah plus position fields taken from
 * VersePosition. addBookmark calls isBookmarked first, so this class stores a verse at most once.
 * removeBookmark and deleteBookmark delete by surah and ayah. Reads go through BaseDatabase.query
 * and writes through execute, so failures appear as null or false.
 */
package com.ralnelia.quran.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelia.quran.db.model.VersePosition;
import com.ralnelia.quran.db.model.VerseRef;

import java.util.Vector;

/**
 * 북마크 정보를 관리한다.
 */
public class BookmarkDatabase extends BaseDatabase {
	/**
	 * Column order matters because addBookmark writes its values in this same order.
	 */
	final static String columns[] = {
		"surah",
		"ayah",
		"hizb_1",
		"hizb_2",
		"juz"
	};
	
	/**
	 * Bookmark 테이블을 열기 위해 생성자를 호출한다.
	 */
	public BookmarkDatabase(Context context) throws DatabaseException {
		super(context);
		String dbPath = getUserDbPath();
		try {
			// Flags 0 is OPEN_READWRITE, which is needed because bookmarks are inserted and
			// deleted.
			database = SQLiteDatabase.openDatabase(dbPath, null, 0);
		} catch (Exception e) {
			database = null;
			e.printStackTrace();
			throw new DatabaseException(DB_CANNOT_OPEN, dbPath + " file is not availabe.");
		}
	}

	/**
	 * 저장된 북마크 목록을 반환한다.
	 */
	public Vector getBookmarks() throws DatabaseException {
		Vector bookmarks;
		// Rows come back sorted by surah, then ayah. null is returned both for a failed query and
		// for a row VerseRef cannot read, while an empty table gives an empty Vector.
		Cursor cursor = (Cursor)this.query("Bookmark", columns, null, "surah,ayah");
		if (cursor != null) {
			try {
				bookmarks = new Vector();
				while (cursor.moveToNext()) {
					bookmarks.add(new VerseRef(cursor));
				}
			} catch (Exception e) {
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			return null;
		}
		
		return bookmarks;
	}
	
	public boolean addBookmark(int surah, int verse) throws DatabaseException {
		// A verse that is already bookmarked counts as success and nothing is written.
		if(isBookmarked(surah, verse) == false) {
			StringBuffer sb = new StringBuffer();
			// The position's hizb and quarter go into the hizb_1 and hizb_2 columns, matching the
			// order of columns.
			VersePosition position = VersePosition.createOrNull(surah, verse);
			sb.append("INSERT INTO ");
			sb.append("Bookmark");
			sb.append(" (");
			for (int i=0; i<columns.length; i++) {
				if (i != 0)
					sb.append(",");
				sb.append(columns[i]);
			}
			sb.append(" ) VALUES (");
			sb.append(String.valueOf(position.surah));	sb.append(",");
			sb.append(String.valueOf(position.ayah));	sb.append(",");
			sb.append(String.valueOf(position.hizb));	sb.append(",");
			sb.append(String.valueOf(position.quarter));sb.append(",");
			sb.append(String.valueOf(position.juz)); 
			sb.append(" )");
			return this.execute(sb.toString());
		}
		
		return true;
	}
	
	public boolean removeBookmark(VerseRef verse) throws DatabaseException {
		return deleteBookmark(verse.surah, verse.ayah);
	}

	/**
	 * 지정한 surah 번호와 ayah 번호가 현재 북마크되어 있는지 확인
	 */
	public boolean isBookmarked(int surah, int verse) {
		// LIMIT 1 suffices since only existence matters; any exception, including a
		// DatabaseException from a closed handle, yields false instead of throwing.
		String queryCondition = "surah=" + surah
				+ " and " + "ayah=" + verse;
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = (Cursor)this.query("Bookmark", columns, queryCondition, null, "1");
			if (cursor != null) {
				result = cursor.moveToNext();
			}
		} catch (Exception e) {
			result = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * 전달된 surah 번호와 ayah 번호를 포함하는 북마크를 삭제한다.
	 */
	public boolean deleteBookmark(int surah, int verse) throws DatabaseException {
		// Deletes every row matching the verse; it returns false only when the SQL fails, not when
		// nothing matched.
		String queryCondition = "surah=" + surah
			+ " and " + "ayah=" + verse;
		
		return delete("Bookmark", queryCondition);
	}
}
