/*
 * Feeds a MediaList's entries into a single-choice list. Each row shows the track title and a
 * radio button checked from the entry's selected flag. The adapter also starts and stops previews
 * on the list's player for the click listeners. All state (entries, context, player) is read from
 * the shared MediaList, so the adapter keeps none of its own.
 */
package com.ralnelia.prayertime.view;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralnelia.prayertime.util.ResourceUtil;

class MediaListAdapter extends BaseAdapter
{

	final MediaList mediaList;

	MediaListAdapter(MediaList mediaList)
	{
		super();
		this.mediaList = mediaList;
	}

	@Override
	public int getCount()
	{
		// A null entries list counts as empty, so the list shows no rows instead of failing.
		return mediaList.entries != null ? mediaList.entries.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return mediaList.entries != null ? mediaList.entries.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	// 질문 : Holder를 사용하려면 이 부분을 어떻게 처리하면 될런지
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call, and convertView is not reused.
		View v = ResourceUtil.inflateLayout(mediaList.context, "popup_singlechoice_row");

		try
		{

			MediaListEntry entry = mediaList.entries.get(position);

			TextView tv_label = (TextView) v.findViewById(ResourceUtil.getResourceId(mediaList.context, "id", "tv_popup_choice_label"));
			tv_label.setText(entry.track.getTitle());
			RadioButton rb = (RadioButton) v.findViewById(ResourceUtil.getResourceId(mediaList.context, "id", "rb_popup_choice"));

			// The button is cleared first so it ends up matching entry.selected.
			rb.setChecked(false); // 기본값으로 초기화
			if (entry.selected)
			{
				rb.setChecked(true);
			}

		} catch (Exception ex)
		{
			// If filling the row throws (for example, a view id that is not found), this call
			// returns null instead of a row.
			ex.printStackTrace();
			v = null;
		}

		return v;
	}

	/**
	 * Previews the tapped track on the list's player when play is true.
	 */
	void playPreview(Uri uri, boolean play)
	{
		if (play)
			mediaList.player.play(uri, true);
	}

	/**
	 * Stops the preview.
	 */
	void stopPreview()
	{
		mediaList.player.stop();
	}
}
