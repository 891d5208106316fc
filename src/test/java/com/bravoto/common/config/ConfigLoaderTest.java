/*
 * Checks the fluent loader: each load call adds a source, and the final into, intoList or intoMap
 * call parses the sources, fills ${...} placeholders from the environment and merges them in load
 * order. Missing sources are skipped, and a parse failure names the source's absolute path.
 */
package com.bravoto.common.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import jodd.json.JsonException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigLoaderTest {

	public static class Config {
		public String name;
		public String host;
		public int port;
	}

	public static class Item {
		public String id;
	}

	private static final String HOME = System.getenv("HOME");

	@Test
	void everySourceFillsPlaceholders(@TempDir final Path dir) throws Exception {
		final Path path = Files.writeString(dir.resolve("app.json"), "{\"name\": \"${HOME}\"}");
		final File file = path.toFile();
		// The null parent keeps this class loader off the test classpath, so app.json is found
		// only in the temp folder.
		final ClassLoader folderLoader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, null);

		// Every way of naming a source must give the same result: a file, a folder plus a name, a
		// path string without its leading slash, a Path, a classpath resource, a given or
		// installed class loader, an environment variable, or the working folder.
		final List<ConfigLoader> loaders = List.of(
			ConfigLoader.newConfig().loadFile(file),
			ConfigLoader.newConfig().loadFile(dir.toFile(), "app.json"),
			ConfigLoader.newConfig().loadFile(file.getAbsolutePath().substring(1)),
			ConfigLoader.newConfig().loadFile(dir.toString(), "app.json"),
			ConfigLoader.newConfig().loadPath(path),
			ConfigLoader.newConfig().loadPath(dir, "app.json"),
			ConfigLoader.newConfig().loadResource("config.json"),
			ConfigLoader.newConfig().loadResource("app.json", folderLoader),
			ConfigLoader.newConfig().use(folderLoader).loadResource("app.json"),
			ConfigLoader.newConfig().loadEnvFile("COMMON_TEST_CONFIG"),
			ConfigLoader.newConfig().loadWorkingFolderFile("target/test-classes/config.json"));

		for (final ConfigLoader loader : loaders) {
			assertEquals(HOME, loader.into(Config.class).name);
		}
	}

	@Test
	void laterSourcesOverrideOnlyWithValues(@TempDir final Path dir) throws Exception {
		final Path first = Files.writeString(dir.resolve("first.json"), "{\"name\": \"app\", \"host\": \"a\", \"port\": 80}");
		final Path second = Files.writeString(dir.resolve("second.json"), "{\"name\": \" \", \"host\": null, \"port\": 8080}");
		final Config config = new Config();
		config.host = "kept";

		// Blank or null values never overwrite, so name stays app and host stays a, while port
		// takes 8080 from the last source; the preset host is replaced.
		final Config loaded = ConfigLoader.newConfig()
			.loadPath(dir, "missing.json")
			.loadResource("missing.json")
			.loadPath(second)
			.loadPath(first)
			.loadPath(second)
			.into(config);

		// into with an instance fills that same object and returns it.
		assertSame(config, loaded);
		assertEquals("app", config.name);
		assertEquals("a", config.host);
		assertEquals(8080, config.port);
	}

	@Test
	void intoListAppendsItemsOfEverySource(@TempDir final Path dir) throws Exception {
		Files.writeString(dir.resolve("a.json"), "[{\"id\": \"a\"}, {\"id\": \"b\"}]");
		Files.writeString(dir.resolve("b.json"), "[{\"id\": \"${HOME}\"}]");

		// The lists from each source are joined in load order, and placeholders are filled in each
		// item.
		final List<Item> items = ConfigLoader.newConfig().loadPath(dir, "a.json").loadPath(dir, "b.json").intoList(Item.class);

		assertEquals(List.of("a", "b", HOME), items.stream().map(item -> item.id).toList());
	}

	@Test
	void intoMapMergesSources(@TempDir final Path dir) throws Exception {
		Files.writeString(dir.resolve("a.json"), "{\"name\": \"app\", \"port\": 80}");
		Files.writeString(dir.resolve("b.json"), "{\"port\": 8080, \"host\": \"\"}");

		// Maps merge key by key; b's empty host is dropped and its port replaces 80.
		assertEquals(Map.of("name", "app", "port", 8080),
			ConfigLoader.newConfig().loadPath(dir, "a.json").loadPath(dir, "b.json").intoMap());
	}

	@Test
	void mergeContentSkipsNullsAndBlanks() {
		final Config target = new Config();
		target.name = "app";
		target.host = "a";
		final Config source = new Config();
		source.name = "";
		source.port = 80;

		// Null and empty source fields are skipped, but the primitive port is copied.
		ConfigLoader.mergeContent(target, source);

		assertEquals("app", target.name);
		assertEquals("a", target.host);
		assertEquals(80, target.port);
	}

	@Test
	void badSourceIsReportedByName(@TempDir final Path dir) throws Exception {
		final File array = Files.writeString(dir.resolve("array.json"), "[{\"id\": \"a\"}]").toFile();
		final File text = Files.writeString(dir.resolve("text.json"), "not json").toFile();

		// Parse failures are expected to be ConfigurationException, with the message built from
		// the absolute path and the JSON parser's exception kept as the cause.
		final ConfigurationException intoBean = assertThrows(ConfigurationException.class,
			() -> ConfigLoader.newConfig().loadFile(array).into(Config.class));
		final ConfigurationException intoList = assertThrows(ConfigurationException.class,
			() -> ConfigLoader.newConfig().loadFile(text).intoList(Item.class));

		assertEquals("Error parsing: " + array.getAbsolutePath(), intoBean.getMessage());
		assertEquals("Error parsing: " + text.getAbsolutePath(), intoList.getMessage());
		assertEquals(JsonException.class, intoList.getCause().getClass());
	}

}
