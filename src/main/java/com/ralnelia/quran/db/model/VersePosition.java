/*
 * Converts between three ways of locating a Quran verse: a running verse id, a surah/ayah pair,
 * and a hizb quarter with the juz derived from the hizb. A verse id is turned into surah and ayah
 * by walking QuranConstants.verseCounts. A surah/ayah pair is matched to its quarter by scanning
 * positionTable. initPosition is the shared last step of every path: once surah and ayah are
 * known, it fills in hizb, quarter, juz and the id.
 */
package com.ralnelia.quran.db.model;

import android.database.Cursor;

public class VersePosition {

	/**
	 * verseId is a 1-based running index across all surahs; every field stays 0 until a
	 * constructor or initPosition fills it.
	 */
	public int verseId = 0;
	public int surah = 0;
	public int ayah = 0;
	public int hizb = 0;
	public int quarter = 0;
	public int juz = 0;

	// Start of each hizb quarter: {surah * 1000 + ayah, hizb, quarter}
	static final int[][] positionTable = new int[][] {
		{1001, 1, 1}, {2026, 1, 2}, {2044, 1, 3}, {2060, 1, 4},
		{2075, 2, 1}, {2092, 2, 2}, {2106, 2, 3}, {2124, 2, 4},
		{2142, 3, 1}, {2158, 3, 2}, {2177, 3, 3}, {2189, 3, 4},
		{2203, 4, 1}, {2219, 4, 2}, {2233, 4, 3}, {2243, 4, 4},
		{2253, 5, 1}, {2263, 5, 2}, {2272, 5, 3}, {2283, 5, 4},
		{3015, 6, 1}, {3033, 6, 2}, {3052, 6, 3}, {3075, 6, 4},
		{3093, 7, 1}, {3113, 7, 2}, {3133, 7, 3}, {3153, 7, 4},
		{3171, 8, 1}, {3186, 8, 2}, {4001, 8, 3}, {4012, 8, 4},
		{4024, 9, 1}, {4036, 9, 2}, {4058, 9, 3}, {4074, 9, 4},
		{4088, 10, 1}, {4100, 10, 2}, {4114, 10, 3}, {4135, 10, 4},
		{4148, 11, 1}, {4163, 11, 2}, {5001, 11, 3}, {5012, 11, 4},
		{5027, 12, 1}, {5041, 12, 2}, {5051, 12, 3}, {5067, 12, 4},
		{5082, 13, 1}, {5097, 13, 2}, {5109, 13, 3}, {6013, 13, 4},
		{6036, 14, 1}, {6059, 14, 2}, {6074, 14, 3}, {6095, 14, 4},
		{6111, 15, 1}, {6127, 15, 2}, {6141, 15, 3}, {6151, 15, 4},
		{7001, 16, 1}, {7031, 16, 2}, {7047, 16, 3}, {7065, 16, 4},
		{7088, 17, 1}, {7117, 17, 2}, {7142, 17, 3}, {7156, 17, 4},
		{7171, 18, 1}, {7189, 18, 2}, {8001, 18, 3}, {8022, 18, 4},
		{8041, 19, 1}, {8061, 19, 2}, {9001, 19, 3}, {9019, 19, 4},
		{9034, 20, 1}, {9046, 20, 2}, {9060, 20, 3}, {9075, 20, 4},
		{9093, 21, 1}, {9111, 21, 2}, {9122, 21, 3}, {10011, 21, 4},
		{10026, 22, 1}, {10053, 22, 2}, {10071, 22, 3}, {10090, 22, 4},
		{11006, 23, 1}, {11024, 23, 2}, {11041, 23, 3}, {11061, 23, 4},
		{11084, 24, 1}, {11108, 24, 2}, {12007, 24, 3}, {12030, 24, 4},
		{12053, 25, 1}, {12077, 25, 2}, {12101, 25, 3}, {13005, 25, 4},
		{13019, 26, 1}, {13035, 26, 2}, {14010, 26, 3}, {14028, 26, 4},
		{15001, 27, 1}, {15049, 27, 2}, {16001, 27, 3}, {16030, 27, 4},
		{16051, 28, 1}, {16075, 28, 2}, {16090, 28, 3}, {16111, 28, 4},
		{17001, 29, 1}, {17023, 29, 2}, {17050, 29, 3}, {17070, 29, 4},
		{17099, 30, 1}, {18017, 30, 2}, {18032, 30, 3}, {18051, 30, 4},
		{18075, 31, 1}, {18099, 31, 2}, {19022, 31, 3}, {19059, 31, 4},
		{20001, 32, 1}, {20055, 32, 2}, {20083, 32, 3}, {20111, 32, 4},
		{21001, 33, 1}, {21029, 33, 2}, {21051, 33, 3}, {21083, 33, 4},
		{22001, 34, 1}, {22019, 34, 2}, {22038, 34, 3}, {22060, 34, 4},
		{23001, 35, 1}, {23036, 35, 2}, {23075, 35, 3}, {24001, 35, 4},
		{24021, 36, 1}, {24035, 36, 2}, {24053, 36, 3}, {25001, 36, 4},
		{25021, 37, 1}, {25053, 37, 2}, {26001, 37, 3}, {26052, 37, 4},
		{26111, 38, 1}, {26181, 38, 2}, {27001, 38, 3}, {27027, 38, 4},
		{27056, 39, 1}, {27082, 39, 2}, {28012, 39, 3}, {28029, 39, 4},
		{28051, 40, 1}, {28076, 40, 2}, {29001, 40, 3}, {29026, 40, 4},
		{29046, 41, 1}, {30001, 41, 2}, {30031, 41, 3}, {30054, 41, 4},
		{31022, 42, 1}, {32011, 42, 2}, {33001, 42, 3}, {33018, 42, 4},
		{33031, 43, 1}, {33051, 43, 2}, {33060, 43, 3}, {34010, 43, 4},
		{34024, 44, 1}, {34046, 44, 2}, {35015, 44, 3}, {35041, 44, 4},
		{36028, 45, 1}, {36060, 45, 2}, {37022, 45, 3}, {37083, 45, 4},
		{37145, 46, 1}, {38021, 46, 2}, {38052, 46, 3}, {39008, 46, 4},
		{39032, 47, 1}, {39053, 47, 2}, {40001, 47, 3}, {40021, 47, 4},
		{40041, 48, 1}, {40066, 48, 2}, {41009, 48, 3}, {41025, 48, 4},
		{41047, 49, 1}, {42013, 49, 2}, {42027, 49, 3}, {42051, 49, 4},
		{43024, 50, 1}, {43057, 50, 2}, {44017, 50, 3}, {45012, 50, 4},
		{46001, 51, 1}, {46021, 51, 2}, {47010, 51, 3}, {47033, 51, 4},
		{48018, 52, 1}, {49001, 52, 2}, {49014, 52, 3}, {50027, 52, 4},
		{51031, 53, 1}, {52024, 53, 2}, {53026, 53, 3}, {54009, 53, 4},
		{55001, 54, 1}, {56001, 54, 2}, {56075, 54, 3}, {57016, 54, 4},
		{58001, 55, 1}, {58014, 55, 2}, {59011, 55, 3}, {60007, 55, 4},
		{61001, 56, 1}, {63004, 56, 2}, {65001, 56, 3}, {66001, 56, 4},
		{67001, 57, 1}, {68019, 57, 2}, {69001, 57, 3}, {70019, 57, 4},
		{72001, 58, 1}, {73020, 58, 2}, {75001, 58, 3}, {76019, 58, 4},
		{78001, 59, 1}, {80001, 59, 2}, {82001, 59, 3}, {84001, 59, 4},
		{87001, 60, 1}, {90001, 60, 2}, {94001, 60, 3}, {100009, 60, 4},
		{115001, 61, 1}
	};

	/**
	 * Leaves every field at 0; VerseRef relies on this and calls initPosition itself afterwards.
	 */
	public VersePosition() {
	}

	/**
	 * Resolves everything from surah and ayah. A pair outside positionTable makes initPosition
	 * throw, and createOrNull turns that into null.
	 */
	private VersePosition(int surah, int ayah) {
		initPosition(0, surah, ayah);
	}
	
	public VersePosition(int surah, int ayah, int hizb, int quarter, int juz) {
		this(0, surah, ayah, hizb, quarter, juz);
	}

	/**
	 * The juz argument is not stored; juz is always recomputed from hizb. For example, hizb 5
	 * gives (5+1)/2 = 3 and hizb 6 gives 7/2 = 3. A verseId of 0 or less is replaced by
	 * computeVerseId.
	 */
	private VersePosition(int verseId, int surah, int ayah, int hizb, int quarter, int juz) {
		this.surah = surah;
		this.ayah = ayah;
		this.hizb = hizb;
		this.quarter = quarter;
		this.juz = (this.hizb + 1) / 2;
		if ( verseId <= 0 )
			this.verseId = computeVerseId(surah, ayah);
		else
			this.verseId = verseId;
	}

	/**
	 * The cursor must have an id column; surah, ayah and quarter are all derived from that id.
	 */
	public VersePosition(Cursor cursor) {
		verseId = cursor.getInt(cursor.getColumnIndex("id"));
		setVerseId(verseId);
	}

	/**
	 * Adds the verse counts of every earlier surah, then the ayah, so surah 1 gives just the ayah
	 * because the loop runs zero times. The ayah is not checked against the surah's length.
	 */
	public static int computeVerseId(int surah, int ayah) {
		int i;
		int verseId = 0;
		for ( i=0; i < surah-1; i++ )
			verseId += QuranConstants.verseCounts[i];
		verseId += ayah;
		return verseId;
	}

	/**
	 * Each juz spans two hizbs, so juz n starts at hizb 2n-1, quarter 1; juz 30 starts at hizb 59.
	 */
	public static VersePosition ofJuz(int juz) {
		return fromHizbQuarter(juz * 2 - 1, 1);
	}

	public static VersePosition fromHizbQuarter(int hizb, int quarter) {
		VersePosition vp = null;
		try {
			int juz = (hizb + 1) / 2;
			// Quarters are stored four per hizb in order. Hizb 3 quarter 2 gives (3-1)*4 + 1 = 9,
			// the entry {2158, 3, 2}, which is surah 2 ayah 158. An index outside the array
			// throws, is caught, and null is returned.
			int key = (hizb - 1) * 4 + (quarter - 1);
			int surah = positionTable[key][0] / 1000;
			int ayah = positionTable[key][0] % 1000;
			vp = new VersePosition(surah, ayah, hizb, quarter, juz);
		} catch (Exception ex) {
		}
		
		return vp;
	}
	
	
	/**
	 * Walks the surahs, with count holding the number of verses before surah i+1, until verseId-1
	 * falls inside that surah; the ayah is then verseId - count. An id of 0 or past the last surah
	 * leaves surah and ayah at 0, and initPosition then throws because key 0 matches no quarter.
	 */
	private void setVerseId(int verseId) {
		int i, n;
		int count = 0;
		this.verseId = verseId;
		surah = 0;
		ayah = 0;

		for ( i=0; i < 114; i++ ) {
			n = QuranConstants.verseCounts[i];
			if ( verseId - 1 >= count && verseId - 1 < count + n ) {
				surah = i + 1;
				ayah = (this.verseId - 1) - count + 1;
				break;
			}
			count += n;
		}
		initPosition(verseId, surah, ayah);
	}

	/**
	 * Returns null instead of throwing when the pair lies outside positionTable.
	 */
	public static VersePosition createOrNull(int surah, int ayah) {
		VersePosition vp = null;
		try {
			vp = new VersePosition(surah, ayah);
		} catch (Exception ex) {
		}

		return vp;
	}

	/**
	 * Linear search for the entry whose start is at or before the verse and whose successor starts
	 * after it. The final entry only serves as the upper bound for the last real quarter. For
	 * example, 2:30 gives key 2030, which lies in [2026, 2044), so the result is index 1, hizb 1
	 * quarter 2. Keys below 1001 or from 115001 up give -1.
	 */
	protected static int findQuarterIndex(int surah, int ayah) {
		int idx = -1;
		int i;
		int key = surah * 1000 + ayah;
		for (i = 0; i < 240; i++) {
			if (key >= positionTable[i][0] && key < positionTable[i + 1][0]) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	/**
	 * Surah and ayah are set first because findQuarterIndex reads them. An index of -1 makes the
	 * table access throw ArrayIndexOutOfBoundsException. A positive verseId is kept as given.
	 */
	protected void initPosition(int verseId, int surah, int ayah) {
		this.surah = surah;
		this.ayah = ayah;
		int idx = findQuarterIndex(this.surah, this.ayah);
		hizb = positionTable[idx][1];
		quarter = positionTable[idx][2];
		juz = (hizb + 1)/2;
		if ( verseId <= 0 )
			this.verseId = computeVerseId(surah, ayah);
		else
			this.verseId = verseId;
	}	
}
