package com.bravoto.common;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Static lookup over registered maps, searched in registration order, where the first map holding
 * the key wins.
 */
public class Var {

	public static void clear() {
		ctxs.clear();
	}

	public static Optional<String> get(String key) {
		return get(key, new HashSet<>());
	}

	private static Optional<String> get(String key, Set<String> followed) {

		for (Map<String, String> ctx : ctxs) {
			String value = ctx.get(key);

			if (value != null) {
				return valueOf(value, followed);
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
					return valueOf(value, new HashSet<>());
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
	 * and b→c give c. A value already followed ends the chain, so a cycle such as a→b and b→a
	 * gives the value where it closes, here b for a.
	 */
	private static Optional<String> valueOf(String value, Set<String> followed) {
		if (!followed.add(value)) {
			return Optional.of(value);
		}

		Optional<String> nextValue = get(value, followed);

		if (nextValue.isPresent()) {
			return nextValue;
		}

		return Optional.of(value);
	}

	private static final List<Map<String, String>> ctxs = new LinkedList<>();

}
