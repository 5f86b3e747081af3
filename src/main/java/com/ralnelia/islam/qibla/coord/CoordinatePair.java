/*
 * Parses a latitude string and a longitude string into Coordinate objects and prints them joined
 * by a comma.
 */
package com.ralnelia.islam.qibla.coord;

public class CoordinatePair {

	public Coordinate	latitude;
	public Coordinate	longitude;

	public CoordinatePair(String lat, String lng) {
		latitude = new Coordinate(lat);
		longitude = new Coordinate(lng);
	}

	public String toString() {
		return latitude.toString() + "," + longitude.toString();
	}
}
