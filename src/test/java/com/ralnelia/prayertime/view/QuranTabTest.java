package com.ralnelia.prayertime.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.Host;
import com.ralnelia.prayertime.samsung.R;
import com.ralnelia.prayertime.util.PrayerSettings;
import com.ralnelia.quran.db.QuranData;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class QuranTabTest {

	private Application app;
	private TabMain activity;

	@Before
	public void openQuranTab() throws Exception {
		Host.reset();
		app = RuntimeEnvironment.getApplication();
		PrayerSettings.getInstance(app).setLocation("Kaaba", 21.4225, 39.8262, 3);
		activity = Robolectric.buildActivity(TabMain.class, new Intent("com.ralnelia.prayertime.view.clickquran")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T> T fragment(String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		return (T) activity.getFragmentManager().findFragmentByTag(tag);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void touch(View view, int action, float y) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, view.getWidth() / 2f, y, 0));
	}

	private AyahTab openedAyahTab() {
		AyahTab tab = fragment("tab_ayah");
		assertNotNull(tab);
		return tab;
	}

	@Test
	public void quranTabListsSurahsAndTodaysVerseAndSortsByJuz() {
		SurahListFragment surahs = fragment("tab_surah");
		ListAdapter rows = surahs.listView.getAdapter();
		assertEquals(114, rows.getCount());
		View fatiha = rows.getView(0, null, surahs.listView);
		assertEquals("1. Al-Fatihah", text(fatiha, R.id.tv_surah_title_en));
		assertEquals("Meccan · 7 ayahs", text(fatiha, R.id.tv_surah_info));
		assertEquals("Medinan · 286 ayahs", text(rows.getView(1, null, surahs.listView), R.id.tv_surah_info));

		Calendar now = Calendar.getInstance();
		int[] today = PrayerSettings.getInstance(app).getTodaysQuran(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DATE));
		assertEquals(today[0] + ":" + today[1], surahs.ayahIndexView.getText().toString());
		assertEquals(QuranData.getVerse(com.ralnelia.quran.db.model.VersePosition.computeVerseId(today[0], today[1])),
				surahs.contentView.getText().toString());

		surahs.onOptionsItemSelected(new RoboMenuItem(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, surahs.listView.getAdapter().getCount());
		assertEquals("2", text(surahs.listView.getAdapter().getView(1, null, surahs.listView), R.id.tv_juz_info));
		surahs.onOptionsItemSelected(new RoboMenuItem(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(114, surahs.listView.getAdapter().getCount());
	}

	@Test
	public void scrollbarJumpsTheList() {
		SurahListFragment surahs = fragment("tab_surah");
		SurahScrollbar scrollbar = surahs.rootView.findViewById(R.id.surah_scrollbar);
		scrollbar.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(scrollbar.getWidth(),
				scrollbar.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		// Half-way down the 1..114 strip lies 58, which snaps to the label 50.
		touch(scrollbar, android.view.MotionEvent.ACTION_DOWN, scrollbar.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, surahs.surahIndexView.getVisibility());
		assertEquals("50", surahs.surahIndexView.getText().toString());
		touch(scrollbar, android.view.MotionEvent.ACTION_UP, scrollbar.getHeight() / 2f);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, surahs.surahIndexView.getVisibility());
		assertEquals(49, surahs.listView.getSelectedItemPosition());
	}

	@Test
	public void surahJuzAndTodaysVerseOpenTheReader() {
		SurahListFragment surahs = fragment("tab_surah");
		surahs.listView.getAdapter().getView(17, null, surahs.listView).findViewById(R.id.ll_surah_row).performClick();
		AyahTab tab = openedAyahTab();
		assertEquals(18, tab.surah);
		assertEquals(110, tab.ayahs.size());

		activity.getFragmentManager().popBackStackImmediate();
		surahs.onOptionsItemSelected(new RoboMenuItem(1));
		shadowOf(Looper.getMainLooper()).idle();
		surahs.listView.getAdapter().getView(1, null, surahs.listView).findViewById(R.id.ll_juz_row).performClick();
		tab = openedAyahTab();
		assertEquals(2, tab.surah);
		assertEquals(142, tab.ayah);

		surahs.todayLayout.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(surahs.currentSurah, tab.surah);
		assertEquals(surahs.currentAyah, tab.ayah);
	}
}
