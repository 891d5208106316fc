package com.bravoto.common;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Static lookup over registered maps, searched in registration order, where the first map holding
 * the key wins.
 */
public class Var {

	public static void clear() {
		ctxs.clear();
	}

	public static Optional<String> get(String key) {

		for (Map<String, String> ctx : ctxs) {
			String value = ctx.get(key);

			if (value != null) {
				return valueOf(value);
			}
		}

		return Optional.empty();
	}

	/**
	 * Map order outranks key order, so all keys are tried in the first map before the next one.
	 */
	public static Optional<String> get(String... keys) {
		for (Map<String, String> ctx : ctxs) {
			for (String key : keys) {
				String value = ctx.get(key);

				if (value != null) {
					return valueOf(value);
				}
			}
		}

		return Optional.empty();
	}

	public static void register(Map<String, String> context) {
		if (context != null) {
			ctxs.add(context);
		}
	}

	/**
	 * A found value is looked up again as a key, so chains resolve to their end. For example, a→b
	 * and b→c give c.
	 */
	private static Optional<String> valueOf(String value) {
		Optional<String> nextValue = get(value);

		if (nextValue.isPresent()) {
			return nextValue;
		}

		return Optional.of(value);
	}

	private static final List<Map<String, String>> ctxs = new LinkedList<>();

}
