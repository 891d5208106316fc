/*
 * Re-encodes a decimal ID from the wrapped generator in base 36, then cuts or pads it to the
 * configured length.
 */
package com.bravoto.common.uuid;

import java.math.BigInteger;

import jodd.util.RandomString;

public class TimeOrderedAlphanumericUuidGenerator {

	public static final int DEFAULT_LENGTH = 32;

	private final TimeOrderedUuidGenerator generator;

	private final int length;

	public TimeOrderedAlphanumericUuidGenerator() {
		this(DEFAULT_LENGTH);
	}

	public TimeOrderedAlphanumericUuidGenerator(final int length) {
		this(length, new TimeOrderedUuidGenerator());
	}

	public TimeOrderedAlphanumericUuidGenerator(final int length, final TimeOrderedUuidGenerator generator) {
		this.generator = generator;
		this.length = length;
	}

	public String generateId() {
		// The generated ID must be decimal digits, or parsing throws; for example, "1000" becomes
		// "rs".
		final String baseId = new BigInteger(generator.generateId(), 10).toString(Character.MAX_RADIX);

		final int baseIdLength = baseId.length();

		if (baseIdLength == length) {
			return baseId;
		}

		// Cutting keeps the leading characters and drops the rest.
		if (baseIdLength > length) {
			return baseId.substring(0, length);
		}

		// Shorter IDs get random letters or digits at the end; with length 32, a 20-character base
		// gains 12 of them.
		final String trailing = RandomString.getInstance().randomAlphaNumeric(length - baseIdLength);

		return baseId + trailing;
	}

}
