/*
 * Checks that hosts text, read from a file, from a string or from the default source, becomes a
 * map from host name to address.
 */
package com.bravoto.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EtcHostsTest {

	@Test
	void readsHostsFromFileAndText(@TempDir final Path dir) throws Exception {
		final File file = Files.writeString(dir.resolve("hosts"), "127.0.0.1\tlocalhost\n").toFile();

		assertEquals(Map.of("localhost", "127.0.0.1"), EtcHosts.create(file).hosts());
		assertEquals(Map.of("localhost", "127.0.0.1"), EtcHosts.create("127.0.0.1 localhost").hosts());
		assertNotNull(EtcHosts.create().hosts());
	}

	@Test
	void dropsCommentsAndIpv6AndKeepsLaterAddress() {
		final Map<String, String> hosts = EtcHosts.create(
			"# comment\n" +
			"10.0.0.1\tweb db # servers\n" +
			"::1 localhost\n" +
			"10.0.0.2 cache extra\n" +
			"10.0.0.3 db\n").hosts();

		assertEquals(Map.of("web", "10.0.0.1", "db", "10.0.0.3"), hosts);
	}

	@Test
	void trimsBlanksAroundTab() {
		// Blanks on either side of the tab are expected to be trimmed off both the address and the
		// name.
		assertEquals(Map.of("k", "10.1.1.1"), EtcHosts.create("10.1.1.1 \t k\n").hosts());
	}

}
