/*
 * Returns 0 when two doubles are within 1e-8 of each other, and otherwise 1 when a is the smaller.
 */
package com.bravoto.common;

public class MathUtil {

	public static int compareWithEps(double a, double b) {
		if (Math.abs(a - b) < EPS) {
			return 0;
		}

		return a < b ? 1 : -1;
	}

	public static final double EPS = 1e-8;

}
