/*
 * Values closer than EPS compare as 0; otherwise the result is 1 when the first value is smaller
 * and -1 when it is larger.
 */
package com.bravoto.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MathUtilTest {

	@Test
	void comparesWithinEps() {
		assertEquals(0, MathUtil.compareWithEps(1.0, 1.0 + MathUtil.EPS / 2));
		assertEquals(1, MathUtil.compareWithEps(1.0, 1.1));
		assertEquals(-1, MathUtil.compareWithEps(1.1, 1.0));
	}

}
