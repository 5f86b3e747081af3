package com.ralnelia.quran.db;

import android.content.Context;

/**
 * 검색 및 번역 데이터베이스 인스턴스를 제공한다.
 */
public class DatabaseProvider {
	
	/**
	 * 검색 데이터베이스
	 */
	protected static SearchDatabase searchDatabase = null;
	
	/**
	 * 번역 데이터베이스
	 */
	protected static TranslationDatabase translationDatabase = null;
	
	/**
	 * <code>getSearchDatabase</code>을 가져온다.
	 * 
	 * @param context 컨텍스트
	 * @return 검색 데이터베이스
	 */
	public static SearchDatabase getSearchDatabase(Context context) {
		// The shared instance is created on first use and reopened on later calls. Any failure
		// clears it and returns null, so the next call builds a new one.
		if (searchDatabase == null) {
			try {
				searchDatabase = new SearchDatabase(context);
			} catch (Exception e) {
				e.printStackTrace();
				searchDatabase = null;
			}
		} else {
			try {
				searchDatabase.reopen();
			} catch (DatabaseException e) {
				e.printStackTrace();
				searchDatabase = null;
			}
		}
		return searchDatabase;
	}
	
	/**
	 * <code>getTranslationDatabase</code>을 얻어온다.
	 * 
	 * @param context 컨텍스트
	 * @return 번역 데이터베이스
	 */
	public static TranslationDatabase getTranslationDatabase(Context context) {
		if (translationDatabase == null) {
			try {
				// The translation table name is fixed here. Construction errors yield null.
				translationDatabase = new TranslationDatabase(context, "Trans_eng_Abdullah");
			} catch (Exception e) {
				translationDatabase = null;
			}
		} else {
			try {
				translationDatabase.reopen();
			} catch (DatabaseException e) {
				e.printStackTrace();
				translationDatabase = null;
			}
		}
		
		return translationDatabase;
	}
}
