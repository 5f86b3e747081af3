/*
 * Holds a named location read from a JSON string with the keys location_str, latitude, longitude
 * and gmt. It computes its QiblaResult lazily and caches it.
 */
package com.ralnelia.islam.qibla.location;

import com.ralnelia.islam.qibla.coord.CoordinatePair;
import com.ralnelia.islam.qibla.coord.QiblaResult;

import org.json.JSONObject;

public class LocationInfo {

	public String			name;
	public CoordinatePair	coordinates;
	public double			gmtOffset;

	protected QiblaResult	cachedResult;

	public LocationInfo(String jsonStr) {
		this.name = null;
		this.coordinates = null;
		this.gmtOffset = 0.0;
		this.cachedResult = null;

		parseJson(jsonStr);
	}

	private void parseJson(String jsonStr) {
		// A null string or a parse failure keeps the defaults. Fields read before a failing key
		// keep their values, so a missing "gmt" leaves name and coordinates set and gmtOffset at
		// 0.0.
		if (jsonStr != null) {
			try {
				JSONObject ja = new JSONObject(jsonStr);
				name = ja.getString("location_str");
				coordinates = new CoordinatePair(ja.getString("latitude"), ja.getString("longitude"));
				gmtOffset = ja.getDouble("gmt");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public QiblaResult getQibla() {
		// The result is computed once and reused. coordinates must be non-null here, because
		// QiblaResult reads co.latitude.
		if (cachedResult == null) {
			cachedResult = new QiblaResult(coordinates);
		}
		return cachedResult;
	}
}
