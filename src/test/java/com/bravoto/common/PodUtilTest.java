/*
 * Checks helpers that turn names into environment names, validate pod names and domains, glob
 * files under a folder, and join or normalise paths and URLs.
 */
package com.bravoto.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PodUtilTest {

	@Test
	void environmentName() {
		// Letters are uppercased, and both '-' and '.' become '_'.
		assertEquals("MY_APP_V2", PodUtil.environmentName("my-app.v2"));
	}

	@Test
	void podNamesAndUniqueIdentifier() {
		// A pod name must be lowercase, must not start or end with '-', and must not hold two
		// dashes in a row; uniquePodIdentifier throws on an invalid name.
		assertTrue(PodUtil.isValidPodName("web-1"));
		assertFalse(PodUtil.isValidPodName("-web"));
		assertFalse(PodUtil.isValidPodName("web-"));
		assertFalse(PodUtil.isValidPodName("a--b"));
		assertFalse(PodUtil.isValidPodName("Web"));
		assertEquals("app-web-1", PodUtil.uniquePodIdentifier("app", "web-1"));
		assertThrows(IllegalArgumentException.class, () -> PodUtil.uniquePodIdentifier("app", "Web"));
	}

	@Test
	void domains() {
		// A domain needs a top-level part of two or more letters only, and must not start with
		// '-'.
		assertTrue(PodUtil.isValidDomain("my-app2.io"));
		assertFalse(PodUtil.isValidDomain("app.i"));
		assertFalse(PodUtil.isValidDomain("localhost"));
		assertFalse(PodUtil.isValidDomain("app.io2"));
		assertFalse(PodUtil.isValidDomain("-app.io"));
	}

	@Test
	void globFilesMatchesRelativePaths(@TempDir final Path root) throws Exception {
		Files.createDirectories(root.resolve("sub/deep"));
		for (final String name : new String[] {"a.txt", "sub/b.txt", "sub/.hidden.txt", "sub/c.log", "sub/deep/d.txt"}) {
			Files.writeString(root.resolve(name), name);
		}

		assertEquals(Set.of(root.resolve("sub/b.txt").toFile(), root.resolve("sub/.hidden.txt").toFile()),
			Set.copyOf(PodUtil.globFiles(root.toFile(), "/sub/*.txt")));
		assertEquals(4, PodUtil.globFiles(root.toFile(), "**/*.txt").size());

		assertEquals(List.of(root.resolve("sub/b.txt")), PodUtil.globFiles(root, "/sub/*.txt"));
		// A second pattern that matches nothing adds nothing to the result.
		assertEquals(Set.of("a.txt", "b.txt", "d.txt"),
			PodUtil.globFiles(root, "**/*.txt", "/nothing").stream()
				.map(PodUtil::getFileName).collect(Collectors.toSet()));
	}

	@Test
	void pathAndUrlHelpers() throws Exception {
		// An absolute child replaces a File parent, but path() joins /app under /opt;
		// normalizePath adds a leading slash and sets the trailing one by flag, and url strips
		// trailing slashes.
		assertEquals(new File("/etc/app"), PodUtil.file(new File("/opt"), "/etc/app"));
		assertEquals(new File("/opt/app"), PodUtil.file(new File("/opt"), "app"));
		assertEquals("", PodUtil.getFileName(Paths.get("/")));
		assertEquals("/a/b", PodUtil.normalizePath("a/b/"));
		assertEquals("/a/b/", PodUtil.normalizePath("/a/b", true));
		assertEquals(Paths.get("/opt/app"), PodUtil.path(Paths.get("/opt"), "/app"));
		assertEquals("http://host", PodUtil.url("http://host//"));
		assertArrayEquals(new URL[] {new URL("file:/opt/app")}, PodUtil.toUrls(new File("/opt/app")));
	}

}
