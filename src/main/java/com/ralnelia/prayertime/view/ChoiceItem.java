/*
 * Holds one row of a single-choice popup list: its label and whether its radio button is checked.
 */
package com.ralnelia.prayertime.view;

class ChoiceItem {
	final PopupDialog dialog;
	public String label;
	public boolean checked;

	public ChoiceItem(PopupDialog popupDialog, String label, boolean checked) {
		this.dialog = popupDialog;
		this.label = label;
		this.checked = checked;
	}
}
