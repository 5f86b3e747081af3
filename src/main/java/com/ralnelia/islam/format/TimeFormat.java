/*
 * Formats an hour and minute as zero-padded "HH:MM" text, turning ASCII digits into Arabic-Indic
 * digits when the default locale language is "ar". pad adds leading zeros, formatTime pads each
 * field and may map its digits, and toArabicDigits moves each '0'–'9' by its offset from '0'.
 */
package com.ralnelia.islam.format;

import java.util.Locale;

public class TimeFormat {

	/**
	 * pad(7, 2) gives "07", and a value already at least len long, such as pad(123, 2), comes back
	 * unchanged rather than cut.
	 */
	public static String pad(int value, int len) {
		String strVal = String.valueOf(value);
		StringBuffer sb = new StringBuffer();

		int strLen = strVal.length();
		if (strLen < len) {
			for (int i = 0; i < len - strLen; i++) {
				sb.append("0");
			}
		}
		sb.append(strVal);

		return sb.toString();
	}

	public static String formatTime(int hour, int minute, boolean h24) {
		Locale locale = Locale.getDefault();
		boolean arabic = locale.getLanguage().equals("ar");

		StringBuffer sb = new StringBuffer();
		// In 12-hour mode only hours above 12 are reduced, so 13 becomes "01" while 0 stays "00"
		// and 12 stays "12". No AM/PM marker is added.
		if (!h24 && hour > 12)
			hour -= 12;

		if (arabic) {
			sb.append(toArabicDigits(pad(hour, 2)));
			sb.append(":");
			sb.append(toArabicDigits(pad(minute, 2)));
		} else {
			sb.append(pad(hour, 2));
			sb.append(":");
			sb.append(pad(minute, 2));
		}
		return sb.toString();
	}

	public static String toArabicDigits(String src) {
		return toArabicDigits(src.toCharArray());
	}

	public static String toArabicDigits(char[] src) {
		char[] dest = new char[src.length];
		int dp = 0;
		for (int i = 0; i < src.length; i++) {
			int ascii = 0xFFFF & src[i];
			if (ascii >= '0' && ascii <= '9') {
				int num = ascii - '0';
				dest[dp++] = (char) ('٠' + num); // '0' ~'9' => '٠' ~ '٩'  
			} else {
				dest[dp++] = src[i];
			}
		}

		return new String(dest, 0, dp);
	}
}
