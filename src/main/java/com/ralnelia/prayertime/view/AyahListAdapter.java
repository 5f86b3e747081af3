/*
 * Feeds the ayah list of an AyahTab by mapping list positions onto owner.ayahs and building one
 * row view per verse. For every surah except 1 and 9, position 0 is a blank preface row and each
 * verse sits one position later, so getCount, getItem and getView must agree on that offset.
 * getView reuses a recycled view only when its id matches the kind of row needed. It then fills in
 * the bookmark highlight, the hizb quarter mark, the Arabic text and an optional translation, and
 * stores each built view in owner.ayahMarks at its position.
 */
package com.ralnelia.prayertime.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnelia.prayertime.samsung.R;
import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.quran.db.DatabaseException;
import com.ralnelia.quran.db.model.ArabicVerse;
import com.ralnelia.quran.db.model.VersePosition;

class AyahListAdapter extends BaseAdapter {

	final AyahTab owner;
	AyahListAdapter(AyahTab owner)
	{
		this.owner = owner;
	}
	
	@Override
	public int getCount() {
		try {
			if (owner.ayahs != null) {
				int size = owner.ayahs.size();
				// Example: a surah other than 1 and 9 with 7 loaded ayahs gives a count of 8, the
				// extra row being the preface at position 0.
				if (owner.surah != 1) {
					// add one blank item because bismilla line is hard coded.
					if (owner.surah != 9)
						size++;
				}
				return size;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached when ayahs is null or reading its size throws.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		try {
			if (owner.surah == 1 || owner.surah == 9) {
				item = owner.ayahs.get(position);
			} else {
				// Position 0 yields null, which getView takes as the cue to draw the preface row;
				// other positions shift down by one, so position 3 returns ayahs.get(2).
				if (position == 0) {
					item = null;
				} else {
					item = owner.ayahs.get(position - 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An out-of-range get is caught and logged, leaving item null.
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArabicVerse ayah = (ArabicVerse) getItem(position);
		View cell = null;
		View prefaceCell = null;
		
		// A recycled view is kept only if its id matches one of the two row layouts; otherwise the
		// layout for this position's kind is inflated below.
		if (convertView != null) {
			int id = convertView.getId();
			if (id == R.id.ll_ayah_row) {
				cell = convertView;
			} else if (id == R.id.ayah_list_cell_preface) {
				prefaceCell = convertView;
			}
		}
		
		if (ayah == null) {
			if (prefaceCell == null)
				prefaceCell = ResourceUtil.inflateLayout(owner.context, "prefaceview");
		} else {
			if (cell == null)
				cell = ResourceUtil.inflateLayout(owner.context, "ayah_row");
		}

		View result;
		try {

			if (ayah != null) {
				LinearLayout ll_row = (LinearLayout) cell.findViewById(ResourceUtil.getResourceId(
						owner.context, "id", "ll_ayah_row"));
				
				// Only the ayah number is compared with bookmarkedAyah, not the surah.
				if(owner.bookmarkedAyah == ayah.ayah)
				{
					ll_row.setBackgroundResource(ResourceUtil.getResourceId(owner.context, "drawable", "current_bar_list"));
				}
				else
				{
					ll_row.setBackgroundResource(ResourceUtil.getResourceId(owner.context, "drawable", "c_transparence"));
				}

				// The tag carries the adapter position, which AyahLongClickListener reads back to
				// find the verse.
				ll_row.setTag(position);
				ll_row.setOnLongClickListener(new AyahLongClickListener(this));

				TextView hizb = (TextView) cell
						.findViewById(ResourceUtil.getResourceId(owner.context, "id",
								"tv_hizb_idx"));

				// show the hizb mark only on the verse that starts a hizb quarter.
				hizb.setVisibility(View.GONE);
				// Each of the hizb's four quarter starts is checked; the first that is this exact
				// verse picks its icon, for example idx 3 picks list_icon_hizb_3, and the label
				// shows the hizb number.
				for (int idx = 1; idx <= 4; idx++) {
					VersePosition vp = VersePosition
							.fromHizbQuarter(ayah.hizb, idx);
					if (vp.ayah == ayah.ayah && vp.surah == ayah.surah) {
						hizb.setVisibility(View.VISIBLE);
						if (idx == 1) {
							hizb.setBackgroundResource(ResourceUtil.getResourceId(owner.context,
									"drawable", "list_icon_hizb"));
						} else if (idx == 2) {
							hizb.setBackgroundResource(ResourceUtil.getResourceId(owner.context,
									"drawable", "list_icon_hizb_2"));
						} else if (idx == 3) {
							hizb.setBackgroundResource(ResourceUtil.getResourceId(owner.context,
									"drawable", "list_icon_hizb_3"));
						} else if (idx == 4) {
							hizb.setBackgroundResource(ResourceUtil.getResourceId(owner.context,
									"drawable", "list_icon_hizb_4"));
						}

						hizb.setText("" + ayah.hizb);
						break;
					}
				}

				TextView ayahIdx = (TextView) cell.findViewById(ResourceUtil.getResourceId(owner.context,
						"id", "tv_ayah_idx"));
				ayahIdx.setText("" + ayah.ayah);

				QuranTextView ayahArab = (QuranTextView) cell
						.findViewById(ResourceUtil.getResourceId(owner.context, "id",
								"qtv_ayah_arab"));

				TextView ayahEng = (TextView) cell
						.findViewById(ResourceUtil.getResourceId(owner.context, "id",
								"tv_ayah_eng"));

				// Arabic text and translation share the same font size from settings.
				ayahArab.setTextSize(owner.settings
						.getAyahFontSize(owner.context));

				ayahEng.setTextSize(owner.settings
						.getAyahFontSize(owner.context));

				ayahArab.setTypeface(owner.arabicFont);
				ayahArab.setText(ayah.text);
				int textColor = owner.getResources().getColor(R.drawable.c_text_ayah);
				ayahArab.setTextColor(textColor);

				if (owner.settings.isQuranTranslation()) {
					ayahEng.setVisibility(View.VISIBLE);
					ayahEng.setTextColor(owner.getResources().getColor(R.drawable.c_text_ayah));

					try {
						ayahEng.setText(owner.translationDb.getTranslation(ayah.surah,
								ayah.ayah).translation);
					} catch (DatabaseException e) {
						e.printStackTrace();
						ayahEng.setVisibility(View.GONE);
					}

				} else {
					ayahEng.setVisibility(View.GONE);
				}
				// The verse row returns directly from here, so result only ever holds the preface
				// cell or null.
				owner.ayahMarks.set(position, cell);
				return cell;
			}

			owner.ayahMarks.set(position, prefaceCell);
			result = prefaceCell;
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}

		return result;
	}
}
