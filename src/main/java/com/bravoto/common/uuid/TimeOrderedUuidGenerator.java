package com.bravoto.common.uuid;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds decimal ids from the current time in milliseconds followed by a fixed-width sequence, so
 * each id is larger than every id generated before it.
 */
public class TimeOrderedUuidGenerator {

	/**
	 * Ids available within one millisecond. For example, millisecond 1700000000000 starts at
	 * 17000000000000000. Ids from 2001 to 2286 all have 17 digits.
	 */
	private static final long SEQUENCE_SIZE = 10_000L;

	private final AtomicLong lastId = new AtomicLong();

	public String generateId() {
		final long timeId = System.currentTimeMillis() * SEQUENCE_SIZE;

		// Within one millisecond, or when the clock goes back, the last id plus one is taken.
		return Long.toString(lastId.updateAndGet(last -> Math.max(timeId, last + 1)));
	}

}
