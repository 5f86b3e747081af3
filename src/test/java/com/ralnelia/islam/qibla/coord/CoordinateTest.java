/*
 * Unit tests for parsing coordinate text in degree, minute and second form and for decimal round
 * trips. For example, 37°30'36" is 37 + 30/60 + 36/3600 = 37.51. A hemisphere letter of S or W
 * makes the value negative, and a bare N gives 0.
 */
package com.ralnelia.islam.qibla.coord;

import static org.junit.Assert.*;

import org.junit.Test;

public class CoordinateTest {

	@Test
	public void degreeMinuteSecondTextTakesItsSignFromTheHemisphere() {
		assertEquals(37.51, new Coordinate("37°30'36\"N").toDecimal(), 1e-9);
		assertEquals(-37.5, new Coordinate("37°30'S").toDecimal(), 1e-9);
		assertEquals(-122.25, new Coordinate("122 15 W").toDecimal(), 1e-9);
		assertEquals(37.51, new Coordinate("37 30 36").toDecimal(), 1e-9);
		assertEquals(0.0, new Coordinate("N").toDecimal(), 1e-9);
	}

	@Test
	public void decimalValueRoundTripsThroughDegrees() {
		Coordinate west = new Coordinate(-74.5);
		assertEquals("74°30'00\"W", west.toString());
		assertEquals(-74.5, west.toDecimal(), 1e-9);
		// The decimal text that setLocation stores comes back within a second of arc.
		assertEquals(-74.006, new Coordinate("-74.006").toDecimal(), 1 / 3600.0);
		assertEquals(40.7128, new Coordinate("40.7128").toDecimal(), 1 / 3600.0);
	}
}
