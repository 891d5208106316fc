/*
 * Checks lookups over maps held in a shared static registry, which is cleared after each test so
 * that registrations don't carry over.
 */
package com.bravoto.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class VarTest {

	@AfterEach
	void clear() {
		Var.clear();
	}

	@Test
	void resolvesChainsOverRegisteredMaps() {
		Var.register(Map.of("a", "b", "x", "first"));
		Var.register(Map.of("b", "c", "y", "second", "x", "later"));

		// a resolves through b to c, x takes its value from the first registered map, and get("y",
		// "x") is expected to give x's value.
		assertEquals(Optional.of("c"), Var.get("a"));
		assertEquals(Optional.of("first"), Var.get("x"));
		assertEquals(Optional.of("first"), Var.get("y", "x"));
		assertEquals(Optional.empty(), Var.get("z"));

		Var.register(Map.of("p", "q", "q", "p", "s", "s"));
		// The p/q cycle stops at q instead of looping, and a key mapped to itself resolves to
		// itself.
		assertEquals(Optional.of("q"), Var.get("p"));
		assertEquals(Optional.of("s"), Var.get("s"));

		Var.clear();
		assertEquals(Optional.empty(), Var.get("a"));
	}

}
