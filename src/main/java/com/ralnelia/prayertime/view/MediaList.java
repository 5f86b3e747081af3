/*
 * Lists the items from RingtoneList as MediaListEntry rows shown through a MediaListAdapter, with
 * the first row marked selected. The cancel button, OK button and item clicks are handled by
 * listener classes that receive this activity, and the activity's fields are package-visible.
 * updateSelection re-marks the row at selectedIndex and refreshes the adapter. The chosen index is
 * kept when the activity is recreated, and the shared AdhanPlayer is stopped on back press.
 */
package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnelia.prayertime.util.AdhanPlayer;
import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.prayertime.util.RingtoneItem;
import com.ralnelia.prayertime.util.RingtoneList;

import java.util.ArrayList;

public class MediaList extends Activity {
	private ListView listView;
	private TextView cancelButton;
	private TextView okButton;
	Context context;
	int selectedIndex;
	MediaListAdapter adapter = null;
	ArrayList<MediaListEntry> entries = null;
	
	private final String selectedIndexKey = "";
	
	AdhanPlayer player;

	public MediaList() {
		super();
	}
	
	@Override
	public void onBackPressed() {
		// Stops the player before the activity closes.
		player.stop();
		super.onBackPressed();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved and read under the same key.
		outState.putInt(selectedIndexKey, selectedIndex);
		super.onSaveInstanceState(outState);
	}

	final void updateSelection() {
		if (entries != null) {
			int size = entries.size();
			// Clears every entry's flag before marking selectedIndex, so exactly one row is
			// selected. selectedIndex must be within the range of entries.
			for (int i = 0; i < size; i++) {
				entries.get(i).selected = false;
			}
			
			entries.get(selectedIndex).selected = true;
		}
		
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(ResourceUtil.inflateLayout(context, "medialist"));

		player = AdhanPlayer.getInstance(context);

		listView = (ListView) findViewById(ResourceUtil.getResourceId(context, "id", "lv_list"));
		cancelButton = (TextView) findViewById(ResourceUtil.getResourceId(context, "id", "tv_button_cancel"));
		cancelButton.setOnClickListener(new MediaListCloseListener(this));
		okButton = (TextView) findViewById(ResourceUtil.getResourceId(context, "id", "tv_button_ok"));
		okButton.setOnClickListener(new MediaListConfirmListener(this));

		RingtoneList ringtoneList = new RingtoneList(context);

		ArrayList mediaItems = ringtoneList.getMediaItems();

		entries = new ArrayList<MediaListEntry>();
		int size = mediaItems.size();
		for (int i = 0; i < size; i++) {
			// Only the first item starts selected, which matches selectedIndex's default of 0.
			if (i == 0)
				entries.add(new MediaListEntry(this, (RingtoneItem)mediaItems.get(i), true));
			else
				entries.add(new MediaListEntry(this, (RingtoneItem)mediaItems.get(i), false));
		}

		adapter = new MediaListAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new MediaListItemClickListener(this));
		
		// Restoring happens after entries and the adapter exist, because updateSelection uses
		// both.
		if (savedInstanceState != null) {
			selectedIndex = savedInstanceState.getInt(selectedIndexKey);
			updateSelection();
		}
	}
}
