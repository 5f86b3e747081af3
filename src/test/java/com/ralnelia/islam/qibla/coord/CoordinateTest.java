package com.ralnelia.islam.qibla.coord;

import static org.junit.Assert.*;

import org.junit.Test;

public class CoordinateTest {

	@Test
	public void degreeMinuteSecondTextTakesItsSignFromTheHemisphere() {
		assertEquals(37.51, new Coordinate("37°30'36\"N").toDecimal(), 1e-9);
		assertEquals(-37.5, new Coordinate("37°30'S").toDecimal(), 1e-9);
		assertEquals(-122.25, new Coordinate("122 15 W").toDecimal(), 1e-9);
		assertEquals(0.0, new Coordinate("N").toDecimal(), 1e-9);
	}

	@Test
	public void decimalValueRoundTripsThroughDegrees() {
		Coordinate west = new Coordinate(-74.5);
		assertEquals("74°30'00\"W", west.toString());
		assertEquals(-74.5, west.toDecimal(), 1e-9);
	}
}
