package com.ralnelia.islam.qibla.coord;

import com.ralnelia.islam.format.TimeFormat;

/**
 * A degrees/minutes/seconds value in which the sign is carried only by the hemisphere letter.
 */
public class Coordinate {

	int		degrees;
	int		minutes;
	int		seconds;
	char	hemisphere;

	/**
	 * Negative values get 'W' and others get 'E', even for latitudes. toDecimal negates only S and
	 * W, so the sign round-trips.
	 */
	public Coordinate(double latlng) {
		if (latlng < 0) {
			setFromDecimal(-1 * latlng, 'W');
		} else {
			setFromDecimal(latlng, 'E');
		}
	}

	/**
	 * Digit runs fill degrees, minutes and seconds in order, and any non-digit or the end of the text
	 * ends a run. Missing
	 * fields become 0, and the last N/S/E/W letter sets the hemisphere. For example, "37°33'N"
	 * gives 37, 33, 0, 'N', and "37.5N" gives 37° 5'.
	 */
	public Coordinate(String strLatLng) {
		char[] latlngArray;

		String s = strLatLng.toUpperCase();

		// A plain decimal, as setLocation stores it, keeps its fraction and sign as in Coordinate(double).
		if (s.matches("-?[0-9]+(\\.[0-9]+)?(E-?[0-9]+)?")) {
			double d = Double.parseDouble(s);
			setFromDecimal(Math.abs(d), d < 0 ? 'W' : 'E');
			return;
		}

		degrees = -1;
		minutes = -1;
		seconds = -1;
		hemisphere = 0;

		// The trailing space ends a digit run that closes the text.
		latlngArray = (s + " ").toCharArray();
		int dPos = -1;
		for (int i = 0; i < latlngArray.length; i++) {
			if (latlngArray[i] >= '0' && latlngArray[i] <= '9') {
				// between 0,9
				if (dPos < 0) {
					dPos = i;
				}
			} else {
				if (latlngArray[i] == 'E' || latlngArray[i] == 'W' || latlngArray[i] == 'S'
						|| latlngArray[i] == 'N') {
					hemisphere = latlngArray[i];
				}

				if (dPos >= 0) {
					// number copy
					if (degrees < 0) {
						degrees = Integer.parseInt(s.substring(dPos, i));
					} else if (minutes < 0) {
						minutes = Integer.parseInt(s.substring(dPos, i));
					} else if (seconds < 0) {
						seconds = Integer.parseInt(s.substring(dPos, i));
					}
				}
				dPos = -1;
			}
		}

		if (degrees < 0) {
			degrees = 0;
		}

		if (minutes < 0) {
			minutes = 0;
		}

		if (seconds < 0) {
			seconds = 0;
		}

	}

	public double toDecimal() {
		double res;

		// For example, 37°30'36" gives 37 + 0.5 + 0.01 = 37.51.
		res = degrees + minutes / 60.0 + seconds / 3600.0;

		if (hemisphere == 'S' || hemisphere == 'W') {
			res = res * -1;
		}

		return res;
	}

	protected void setFromDecimal(double d, char dir) {
		double[] v = new double[3];
		v[0] = (int) d;
		// Each part is truncated. For example, 126.9784 gives 126°, 58' and 42".
		v[1] = (int) ((d - v[0]) * 60);
		v[2] = (((d - v[0]) * 60) - v[1]) * 60;
		degrees = (int) v[0];
		minutes = (int) v[1];
		seconds = (int) v[2];
		hemisphere = dir;
		// A lowercase letter is converted to uppercase.
		if (hemisphere >= 'a' && hemisphere <= 'z') {
			hemisphere = (char) (hemisphere - 'a');
			hemisphere += 'A';
		}
	}

	public String toString() {
		return String.format("%d°%s\'%s\"%c", degrees, TimeFormat.pad(minutes, 2), TimeFormat
				.pad(seconds, 2), hemisphere);
	}

}
