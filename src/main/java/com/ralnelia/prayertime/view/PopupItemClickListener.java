/*
 * Default row-tap handler for choice mode: it moves the radio check to the tapped row through
 * setSelectedIndex, which also redraws the list.
 */
package com.ralnelia.prayertime.view;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final PopupDialog popup;

	PopupItemClickListener(PopupDialog popup) {
		this.popup = popup;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		popup.setSelectedIndex(position);
	}
}
