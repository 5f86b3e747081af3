/*
 * A LinearLayout that passes check state to one child, whose ID comes from a "checkable" attribute
 * in a custom XML namespace. isChecked, setChecked and toggle each look that child up again; when
 * it is not found they report false or do nothing.
 */
package com.ralnelia.prayertime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

	final String namespace = "http://com.ralnelia.prayertime.view.checkable";
	final String attributeName = "checkable";
	int checkableId = 0;
	Checkable checkableView;

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Without the attribute the ID is 0. This is the only constructor, so the view is built
		// from XML with attrs.
		checkableId = attrs.getAttributeResourceValue(namespace, attributeName, 0);
	}

	@Override
	public boolean isChecked() {
		 checkableView = (Checkable) findViewById(checkableId);
		if (checkableView == null)
			return false;
		
		return checkableView.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		checkableView = (Checkable) findViewById(checkableId);
		if (checkableView != null)
			checkableView.setChecked(checked);
	}

	@Override
	public void toggle() {
		checkableView = (Checkable) findViewById(checkableId);
		if (checkableView != null)
			checkableView.toggle();
	}
}
