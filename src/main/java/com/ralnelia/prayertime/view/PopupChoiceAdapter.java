/*
 * Draws each ChoiceItem of a PopupDialog as a row with a label and a radio button. The item list
 * is shared with the dialog, which flips the checked flags and calls notifyDataSetChanged to
 * redraw the rows.
 */
package com.ralnelia.prayertime.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralnelia.prayertime.util.ResourceUtil;

import java.util.List;

class PopupChoiceAdapter extends BaseAdapter {
	final PopupDialog dialog;
	List items = null;

	public PopupChoiceAdapter(PopupDialog popupDialog, List choiceItems) {
		this.dialog = popupDialog;
		this.items = choiceItems;
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// The list view passes back recycled rows, so a layout is inflated only when none is
		// given.
		if (view == null) {
			view = ResourceUtil.inflateLayout(dialog.context,
					"popup_singlechoice_row");
		}

		try {
			ChoiceItem item = (ChoiceItem) items.get(position);

			TextView tv = (TextView) view.findViewById(ResourceUtil
					.getResourceId(dialog.context, "id",
							"tv_popup_choice_label"));

			tv.setText(item.label);

			RadioButton rb = (RadioButton) view.findViewById(ResourceUtil
					.getResourceId(dialog.context, "id", "rb_popup_choice"));

			// A recycled row may still show an earlier item's check, so the check is cleared
			// before it is set from this item.
			rb.setChecked(false);
			if (item.checked) {
				rb.setChecked(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is printed and a null row is returned instead of a half-filled one.
			view = null;
		}

		return view;
	}
}
