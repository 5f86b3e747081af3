/*
 * Orders RingtoneItem objects by title ignoring case, for sorting RingtoneList's media list; both
 * arguments must be RingtoneItem or the cast throws.
 */
package com.ralnelia.prayertime.util;

import java.util.Comparator;

class TitleComparator implements Comparator {

	final RingtoneList owner;

	TitleComparator(RingtoneList list) {
		owner = list;
	}

	public int compareTitles(RingtoneItem first, RingtoneItem second) {
		return first.getTitle().compareToIgnoreCase(second.getTitle());
	}

	@Override
	public int compare(Object first, Object second) {
		return compareTitles((RingtoneItem) first, (RingtoneItem) second);
	}
}
