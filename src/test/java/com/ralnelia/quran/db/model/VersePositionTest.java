/*
 * Checks the surah table and the mapping from a surah and ayah pair to its running verse id, hizb,
 * quarter and juz. Verse ids run from 1 to 6236 across all surahs. Each hizb and quarter begins at
 * a fixed verse, and juz n begins where hizb 2n − 1 does.
 */
package com.ralnelia.quran.db.model;

import static org.junit.Assert.*;

import org.junit.Test;

public class VersePositionTest {

	@Test
	public void surahTableCoversTheWholeText() {
		int total = 0;
		for (int count : QuranConstants.verseCounts)
			total += count;
		assertEquals(6236, total);
		QuranConstants baqarah = QuranConstants.getSurah(2);
		assertEquals(2, baqarah.number);
		assertEquals(286, baqarah.ayahCount);
		assertEquals("Medinan", baqarah.place);
		assertEquals("Meccan", QuranConstants.getSurah(114).place);
		assertEquals("An-Nas", QuranConstants.getSurah(114).englishName);
	}

	@Test
	public void verseIdRunsThroughAllSurahsAndBack() {
		assertEquals(1, VersePosition.computeVerseId(1, 1));
		// Surah 1 has 7 verses, so 2:5 gets id 7 + 5 = 12.
		assertEquals(12, VersePosition.computeVerseId(2, 5));
		assertEquals(6236, VersePosition.computeVerseId(114, 6));

		VersePosition last = VersePosition.createOrNull(114, 6);
		assertEquals(6236, last.verseId);
		assertEquals(60, last.hizb);
		assertEquals(30, last.juz);
	}

	@Test
	public void quarterStartsDecideHizbAndJuz() {
		// 2:26 opens the second quarter of hizb 1, so 2:25 is still in the first quarter.
		VersePosition before = VersePosition.createOrNull(2, 25);
		assertEquals(1, before.hizb);
		assertEquals(1, before.quarter);
		VersePosition start = VersePosition.createOrNull(2, 26);
		assertEquals(1, start.hizb);
		assertEquals(2, start.quarter);
		// 2:142 opens hizb 3 and therefore juz 2.
		VersePosition juz2 = VersePosition.createOrNull(2, 142);
		assertEquals(3, juz2.hizb);
		assertEquals(2, juz2.juz);
	}

	@Test
	public void juzOpensAtItsFirstHizb() {
		VersePosition juz2 = VersePosition.ofJuz(2);
		assertEquals(2, juz2.surah);
		assertEquals(142, juz2.ayah);
		assertEquals(2, juz2.juz);
		VersePosition juz30 = VersePosition.ofJuz(30);
		// Juz 30 opens at 78:1.
		assertEquals(78, juz30.surah);
		assertEquals(1, juz30.ayah);
	}

	@Test
	public void positionsOutsideTheTextAreNull() {
		// Ayah 0 and surah 115 lie outside the text, so no position is made for them.
		assertNull(VersePosition.createOrNull(1, 0));
		assertNull(VersePosition.createOrNull(115, 1));
	}
}
