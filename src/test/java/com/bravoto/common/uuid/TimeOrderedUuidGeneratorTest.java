/*
 * Checks that both generators return strictly increasing ids that stay unique under parallel
 * calls, and that the alphanumeric one keeps a fixed length.
 */
package com.bravoto.common.uuid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class TimeOrderedUuidGeneratorTest {

	@Test
	void decimalIdsKeepIncreasing() {
		final TimeOrderedUuidGenerator generator = new TimeOrderedUuidGenerator();
		final long before = System.currentTimeMillis();
		final String first = generator.generateId();
		// Ids are milliseconds times 10,000 plus a sequence, so the first 13 digits are the clock
		// reading taken during the call.
		final long millis = Long.parseLong(first.substring(0, 13));

		assertTrue(millis >= before && millis <= System.currentTimeMillis());

		BigInteger last = new BigInteger(first);

		for (int i = 0; i < 1000; i++) {
			final BigInteger next = new BigInteger(generator.generateId());

			assertTrue(next.compareTo(last) > 0);
			last = next;
		}

		// Ten thousand parallel calls must give ten thousand distinct ids, which depends on the
		// atomic update of the last id.
		final Set<String> ids = IntStream.range(0, 10_000).parallel()
			.mapToObj(i -> generator.generateId()).collect(Collectors.toSet());

		assertEquals(10_000, ids.size());
	}

	@Test
	void alphanumericIdsKeepIncreasingAtTheirLength() {
		final TimeOrderedAlphanumericUuidGenerator generator = new TimeOrderedAlphanumericUuidGenerator();
		String last = generator.generateId();

		for (int i = 0; i < 1000; i++) {
			final String next = generator.generateId();

			// Plain string comparison works here only because every id has the same length, 32 by
			// default, or the length passed to the constructor.
			assertEquals(32, next.length());
			assertTrue(next.compareTo(last) > 0);
			last = next;
		}

		assertEquals(8, new TimeOrderedAlphanumericUuidGenerator(8).generateId().length());
		assertEquals(6, new TimeOrderedAlphanumericUuidGenerator(6, new TimeOrderedUuidGenerator()).generateId().length());
	}

}
