/*
 * Loads the native qurandata library once at class initialization, records success in loaded, and
 * returns verse text from it by verse id.
 */
package com.ralnelia.quran.db;

import android.util.Log;

/**
 * 코란 데이터를 가지고 있는 정적 변수 등
 */
public class QuranData {
	static boolean loaded = false;
	
	static {
		try { 
			System.loadLibrary("qurandata");
			loaded = true;
		} catch (Exception | UnsatisfiedLinkError e) {
			loaded = false;
			Log.e("QuranData", "Load library fail..");
		}
	}
	
	public static String getVerse(int verseId) {
		// Verse ids start at 1 while the native index starts at 0, so id 1 reads index 0.
		char[] encVerse = getQuranDataAt(verseId-1);
		String verse = new String(encVerse);
		return verse;
	}
	
	native private static char[] getQuranDataAt(int index);
}
