/*
 * Handles a tap on a Juz row: it reads the JuzItem stored as the row's tag, maps its juz number to
 * a starting verse and asks the shared static callback to open that surah and ayah.
 */
package com.ralnelia.prayertime.view;

import android.view.View;

import com.ralnelia.quran.db.model.VersePosition;

/** @brief Listener to detect clicked Juz. 
 * */
class JuzClickListener implements View.OnClickListener {
	final JuzListAdapter adapter;
	JuzClickListener(JuzListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		JuzItem item = (JuzItem) v.getTag();
		
		if (SurahListFragment.viewChangeListener != null) {
			VersePosition vp = VersePosition.ofJuz(item.juzNumber);
			SurahListFragment.viewChangeListener.openAyah(vp.surah, vp.ayah);
		}
		
		
	}
}
