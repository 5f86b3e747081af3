package com.ralnelia.quran.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelia.quran.db.model.ArabicVerse;
import com.ralnelia.quran.db.model.QuranConstants;
import com.ralnelia.quran.db.model.VersePosition;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 검색 및 탐색을 위한 내용을 담고 있는 데이터베이스 클래스
 */
public class SearchDatabase extends BaseDatabase {
	final static String columns[] = {
		"id",
		"search_body"
	};

	/**
	 * SearchDatabase 생성자.
	 * 
	 * @param context 컨텍스트
	 * @throws DatabaseException DBException 발생할 때 예외처리를 위해서...
	 */
	public SearchDatabase(Context context) throws DatabaseException {
		super(context);
		this.database = null;
		// Opens the content DB. Failure makes construction throw DB_CANNOT_OPEN.
		this.reopen();
	}
	
	/**
	 * LATIN-1 글자(문자 코드 0~255)로만 이루어졌는지 판단한다.
	 * 
	 * @param target 확인할 문자열
	 */
	private boolean isLatin1(String target) {
		// Null or empty counts as Latin-1. A char fails when any bit of 0xFF00 is set, i.e. code
		// above 255. For example, U+0627 & 0xFF00 = 0x0600.
		char chars[] = null;
		
		if (target != null) {
			chars = target.toCharArray();
		}
		
		if (chars == null || chars.length == 0) {
			return true;
		}
		
		int arabicChar = 0;
		chars = target.toCharArray();
		for (int i=0; i<chars.length; i++) {
			arabicChar = chars[i] & 0x0000FF00;
			if (arabicChar != 0) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * surah 와 verse 에 해당하는 ArabicVerse 를 반환한다.
	 * 
	 * @param surah 구하려는 surah 번호
	 * @param verse 구하려는 verse 번호
	 * @return 조회 결과 객체
	 */
	public ArabicVerse getVerse(int surah, int verse) throws DatabaseException {
		ArabicVerse result = null;
		int id = VersePosition.computeVerseId(surah, verse);
		
		String idStr = "id" + "=" + id;
		String limit = "1";
		Cursor cursor = (Cursor)this.query("Quran_Main", columns, idStr, "id", limit);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				result = new ArabicVerse(cursor);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * 검색을 수행한다
	 * @param target 아랍어 또는 번역 결과
	 * @param offset offset
	 * @param limit limit
	 * @param card LATIN-1 문자시 번역 검색을 진행하려면 true
	 */
	public ArrayList search(String target, int offset, int limit, boolean card) {
		String limits = null;
		
		// offset 0 with limit 10 gives "10". Offset 20 with limit 10 gives "20,10", which SQLite
		// reads as skip 20, take 10. Offset 20 with limit 0 adds no LIMIT, so the offset is
		// dropped.
		if (offset != 0 || limit != 0) {
			if (offset == 0 || limit == 0) {
				if (limit != 0)
					limits = String.valueOf(limit);
			} else
				limits = offset + "," + limit;
		}
		ArrayList arrayList = null;
		try {
			String columns[] = new String[] {
				"id"
			};
			
			Cursor cursor = null;
			// SQL 문자열 안의 작은따옴표를 이스케이프한다
			String escaped = target != null ? target.replace("'", "''") : null;
			
			// Non-Latin-1 text searches Arabic search_body. Latin-1 text searches the translation
			// table only when card is true. Otherwise the cursor stays null and null is returned.
			if (isLatin1(target) == false) {
				cursor = (Cursor)this.query("Quran_Main", columns,
						"search_body" + " like '%" + escaped + "%'", "id", limits);
			} else if (card == true) {
				cursor = (Cursor)this.query("Trans_eng_Abdullah", columns,
						"trans_body" + " like '%" + escaped + "%'", "id", limits);
			}
			
			if (cursor != null) {
				arrayList = new ArrayList();
				while (cursor.moveToNext()) {
					arrayList.add(new ArabicVerse(cursor));
				}
				cursor.close();
			
				return arrayList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Null on query failure or when no table was searched. An empty list means no match.
		return arrayList;
	}

	/**
	 * 전달된 내용으로 검색을 수행한다.
	 * 
	 * @param target 아랍어 또는 번역 결과
	 * @param card LATIN-1 문자시 번역 검색을 진행하려면 true
	 */
	public ArrayList search(String target, boolean card) {
		return search(target, 0, 0, card);
	}

	/**
	 * Surah 에 해당하는 모든 verse (Ayat) 를 반환한다.
	 */
	public Vector getSurahVerses(int surah) throws DatabaseException {
		int id = VersePosition.computeVerseId(surah, 1);

		String idStr = "id" + ">=" + id;
		// surah is 1-based. This takes verseCounts[surah-1] rows from the surah's first id, so it
		// relies on one surah's ids being consecutive.
		String limit = String.valueOf(QuranConstants.verseCounts[surah - 1]);
		Cursor cursor = (Cursor)this.query("Quran_Main", columns, idStr, "id", limit);

		Vector v = null;
		if (cursor != null) {
			v = new Vector();
			while (cursor.moveToNext()) {
				v.add(new ArabicVerse(cursor));
			}
			cursor.close();
		}
		return v;
	}
	
	@Override
	protected void reopen() throws DatabaseException {
		// Closes the previous connection before opening the content DB.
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
