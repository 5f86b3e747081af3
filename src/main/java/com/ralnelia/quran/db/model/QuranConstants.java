/*
 * Static tables of surah facts indexed by surah number minus one. getSurah builds a new immutable
 * value each call, with no caching. Its place comes from a sorted list of Medinan surahs, and
 * every other number is Meccan.
 */
package com.ralnelia.quran.db.model;

import java.util.Arrays;

/**
 * Facts of the 114 surahs: number, place of revelation, ayah count and English name.
 */
public class QuranConstants {

	/** verseCounts[i] is the ayah count of surah i + 1; 6236 in all. */
	public static final int[] verseCounts = {
			7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110, 98,
			135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75,
			85, 54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13, 14,
			11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42, 29, 19, 36,
			25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11, 11, 8, 3, 9, 5, 4, 7, 3,
			6, 3, 5, 4, 5, 6
	};

	/**
	 * Exactly 114 names in surah order, read at index number - 1 like verseCounts.
	 */
	private static final String[] englishNames = {
			"Al-Fatihah", "Al-Baqarah", "Ali 'Imran", "An-Nisa", "Al-Ma'idah", "Al-An'am",
			"Al-A'raf", "Al-Anfal", "At-Tawbah", "Yunus", "Hud", "Yusuf", "Ar-Ra'd", "Ibrahim",
			"Al-Hijr", "An-Nahl", "Al-Isra", "Al-Kahf", "Maryam", "Taha", "Al-Anbya", "Al-Hajj",
			"Al-Mu'minun", "An-Nur", "Al-Furqan", "Ash-Shu'ara", "An-Naml", "Al-Qasas",
			"Al-'Ankabut", "Ar-Rum", "Luqman", "As-Sajdah", "Al-Ahzab", "Saba", "Fatir", "Ya-Sin",
			"As-Saffat", "Sad", "Az-Zumar", "Ghafir", "Fussilat", "Ash-Shuraa", "Az-Zukhruf",
			"Ad-Dukhan", "Al-Jathiyah", "Al-Ahqaf", "Muhammad", "Al-Fath", "Al-Hujurat", "Qaf",
			"Adh-Dhariyat", "At-Tur", "An-Najm", "Al-Qamar", "Ar-Rahman", "Al-Waqi'ah", "Al-Hadid",
			"Al-Mujadila", "Al-Hashr", "Al-Mumtahanah", "As-Saf", "Al-Jumu'ah", "Al-Munafiqun",
			"At-Taghabun", "At-Talaq", "At-Tahrim", "Al-Mulk", "Al-Qalam", "Al-Haqqah", "Al-Ma'arij",
			"Nuh", "Al-Jinn", "Al-Muzzammil", "Al-Muddaththir", "Al-Qiyamah", "Al-Insan",
			"Al-Mursalat", "An-Naba", "An-Nazi'at", "'Abasa", "At-Takwir", "Al-Infitar",
			"Al-Mutaffifin", "Al-Inshiqaq", "Al-Buruj", "At-Tariq", "Al-A'la", "Al-Ghashiyah",
			"Al-Fajr", "Al-Balad", "Ash-Shams", "Al-Layl", "Ad-Duhaa", "Ash-Sharh", "At-Tin",
			"Al-'Alaq", "Al-Qadr", "Al-Bayyinah", "Az-Zalzalah", "Al-'Adiyat", "Al-Qari'ah",
			"At-Takathur", "Al-'Asr", "Al-Humazah", "Al-Fil", "Quraysh", "Al-Ma'un", "Al-Kawthar",
			"Al-Kafirun", "An-Nasr", "Al-Masad", "Al-Ikhlas", "Al-Falaq", "An-Nas"
	};

	/**
	 * Must stay in ascending order, because the constructor looks numbers up with
	 * Arrays.binarySearch, which needs sorted input.
	 */
	private static final int[] medinanSurahs = {
			2, 3, 4, 5, 8, 9, 13, 22, 24, 33, 47, 48, 49, 55, 57, 58, 59, 60, 61, 62, 63, 64, 65,
			66, 76, 98, 99, 110
	};

	public final int number;
	public final String place;
	public final int ayahCount;
	public final String englishName;

	private QuranConstants(int number) {
		this.number = number;
		// binarySearch returns a non-negative index only on a match. Surah 2 is found at index 0,
		// giving Medinan; surah 1 returns -1, giving Meccan.
		this.place = Arrays.binarySearch(medinanSurahs, number) >= 0 ? "Medinan" : "Meccan";
		// A number outside 1 to 114 throws ArrayIndexOutOfBoundsException here. getSurah(2) gives
		// ayahCount 286 and englishName Al-Baqarah.
		this.ayahCount = verseCounts[number - 1];
		this.englishName = englishNames[number - 1];
	}

	/** Surah n (1-114). */
	public static QuranConstants getSurah(int n) {
		return new QuranConstants(n);
	}
}
