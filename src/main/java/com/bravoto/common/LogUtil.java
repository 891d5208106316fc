/*
 * Logs a map at debug level, such as the process environment, as a "[name]" header followed by one
 * tab-indented key=value line per entry.
 */
package com.bravoto.common;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtil {

	public static void logEnvironment() {
		Map<String, String> env = System.getenv();

		logMap("Environment", env);
	}

	public static void logMap(String name, Map<?, ?> map) {
		List<String> lines = map.entrySet().stream().map(
			entry -> "\t" + entry.getKey().toString() + "=" +
				entry.getValue().toString()
		).collect(Collectors.toList());

		// Sorting gives alphabetical output whatever the map's iteration order.
		Collections.sort(lines);

		log.debug("[" + name + "]");

		lines.forEach(log::debug);
	}

	private static final Logger log = LoggerFactory.getLogger(LogUtil.class);

}
