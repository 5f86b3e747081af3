/*
 * Installs the Quran databases for each test through BaseDatabase.install, whose callback must
 * report DATABASE_INSTALLED. It then checks verse lookup, Arabic and English search, and
 * bookmarks. Verse ids count from 1:1 across the whole text, so 112:1 is id 6222.
 */
package com.ralnelia.quran.db;

import static org.junit.Assert.*;

import android.content.Context;

import com.ralnelia.quran.db.model.ArabicVerse;
import com.ralnelia.quran.db.model.VerseRef;

import java.util.ArrayList;
import java.util.Vector;

import com.ralnelia.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuranDatabaseTest {

	private Context context;
	/**
	 * Stays -1 until the install callback writes its result.
	 */
	private int installResult = -1;

	@Before
	public void install() throws Exception {
		Host.reset();
		context = RuntimeEnvironment.getApplication();
		assertTrue(BaseDatabase.install(result -> installResult = result, context, true));
		assertEquals(DatabaseInstaller.DATABASE_INSTALLED, installResult);
	}

	@Test
	public void versesComeFromTheContentDatabaseAndQuranData() throws Exception {
		SearchDatabase search = DatabaseProvider.getSearchDatabase(context);
		ArabicVerse first = search.getVerse(1, 1);
		assertEquals(1, first.verseId);
		assertEquals("بِسۡمِ ٱللَّهِ ٱلرَّحۡمَٰنِ ٱلرَّحِيمِ", first.text);
		ArabicVerse ikhlas = search.getVerse(112, 1);
		assertEquals(6222, ikhlas.verseId);
		assertEquals("قُلۡ هُوَ ٱللَّهُ أَحَدٌ", ikhlas.text);
		assertEquals(7, search.getSurahVerses(1).size());

		TranslationDatabase translation = DatabaseProvider.getTranslationDatabase(context);
		assertEquals("Say, \"He is Allah, [who is] One", translation.getTranslation(112, 1).translation);
	}

	@Test
	public void searchFindsTypedArabicOrEnglishWords() {
		SearchDatabase search = DatabaseProvider.getSearchDatabase(context);
		// The Arabic search must return exactly one verse, 112:2.
		ArrayList arabic = search.search("الصمد", true);
		assertEquals(1, arabic.size());
		ArabicVerse samad = (ArabicVerse) arabic.get(0);
		assertEquals(112, samad.surah);
		assertEquals(2, samad.ayah);

		// With the second argument true, an English word is found through the translation. With
		// false the same query gives null, and a word with no match gives an empty list rather
		// than null.
		ArrayList english = search.search("elephant", true);
		assertEquals(1, english.size());
		assertEquals(105, ((ArabicVerse) english.get(0)).surah);
		assertNull(search.search("elephant", false));
		assertTrue(search.search("qwxz", true).isEmpty());
	}

	@Test
	public void bookmarksAreKeptOnceInOrderAndRemoved() throws Exception {
		BookmarkDatabase bookmarks = new BookmarkDatabase(context);
		assertTrue(bookmarks.addBookmark(2, 255));
		assertTrue(bookmarks.addBookmark(1, 1));
		// Adding an existing bookmark still returns true but stores no duplicate.
		assertTrue(bookmarks.addBookmark(2, 255));
		Vector list = bookmarks.getBookmarks();
		assertEquals(2, list.size());
		// Bookmarks come back in text order, 1:1 before 2:255, not in the order they were added;
		// 2:255 lies in hizb 5.
		VerseRef first = (VerseRef) list.get(0);
		VerseRef second = (VerseRef) list.get(1);
		assertEquals(1, first.surah);
		assertEquals(255, second.ayah);
		assertEquals(5, second.hizb);

		// A bookmark can be removed by its object or deleted by surah and ayah.
		assertTrue(bookmarks.removeBookmark(second));
		assertFalse(bookmarks.isBookmarked(2, 255));
		assertEquals(1, bookmarks.getBookmarks().size());
		assertTrue(bookmarks.deleteBookmark(1, 1));
	}
}
