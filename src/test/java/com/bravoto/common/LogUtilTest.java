/*
 * Captures standard error and checks that a map is logged under its bracketed name with entries
 * sorted by key, and that environment variables are logged too.
 */
package com.bravoto.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.jupiter.api.Test;

class LogUtilTest {

	@Test
	void logsSortedMapAndEnvironmentAtDebug() {
		final PrintStream err = System.err;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		// System.err is swapped for a buffer and restored in finally, so later tests still write
		// to the real stream even if logging throws.
		System.setErr(new PrintStream(out, true));
		try {
			LogUtil.logMap("Ports", Map.of("web", 80, "db", 5432));
			LogUtil.logEnvironment();
		}
		finally {
			System.setErr(err);
		}

		final String log = out.toString();

		final int name = log.indexOf("[Ports]");
		final int db = log.indexOf("\tdb=5432");

		assertTrue(name >= 0 && name < db && db < log.indexOf("\tweb=80"));
		assertTrue(log.contains("\tPATH=" + System.getenv("PATH")));
	}

}
