/*
 * Parses hosts-file text, read from a file or given as a string, into an insertion-ordered map
 * from host name to address, and keeps every raw line as well. Both constructors hand their lines
 * to parseStream, which clears and refills the two collections. A name that appears again
 * overwrites its address but keeps its first position.
 */
package com.bravoto.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.stream.Stream;

import jodd.util.StringUtil;

public class EtcHosts {

	public static EtcHosts create() throws IOException {
		return new EtcHosts(new File("/etc/hosts"));
	}

	public static EtcHosts create(File etcHostsFile) throws IOException {
		return new EtcHosts(etcHostsFile);
	}

	public static EtcHosts create(String content) {
		return new EtcHosts(content);
	}

	/**
	 * Returns the internal map itself, so changes a caller makes show up in later calls.
	 */
	public Map<String, String> hosts() {
		return hosts;
	}

	protected final File etcHostsFile;
	protected final LinkedList<String> lines;
	protected final LinkedHashMap<String, String> hosts;

	EtcHosts(File etcHostsFile) throws IOException {
		// Readability is checked first, so an unreadable file fails with an IOException before any
		// parsing starts.
		if (!etcHostsFile.canRead()) {
			throw new IOException("No permissions to read file.");
		}

		this.etcHostsFile = etcHostsFile;

		lines = new LinkedList<>();
		hosts = new LinkedHashMap<>();

		try (Stream<String> stream = Files.lines(etcHostsFile.toPath())) {
			parseStream(stream);
		}
	}

	EtcHosts(String content) {
		etcHostsFile = null;
		lines = new LinkedList<>();
		hosts = new LinkedHashMap<>();

		parseStream(Arrays.stream(StringUtil.split(content, "\n")));
	}

	private void parseStream(Stream<String> stream) {
		hosts.clear();
		lines.clear();

		stream.map(line -> {
			lines.add(line);

			if (line.contains("#")) {
				String[] split = StringUtil.splitc(line, '#');

				line = split[0];
			}

			return line;
		})
		.map(String::trim)
		.filter(line -> !line.isEmpty())
		.map(line -> {
			String[] split;

			if (line.contains("\t")) {
				split = StringUtil.splitc(line, '\t');
			}
			else if (line.contains(" ")) {
				split = StringUtil.splitc(line, ' ');
			}
			else {
				split = new String[] {line};
			}

			for (int i = 0; i < split.length; i++) {
				split[i] = split[i].trim();
			}

			return split;
		})
		.filter(split -> split.length == 2)
		.filter(split -> !split[0].contains("::"))
		.flatMap(split -> Arrays.stream(StringUtil.splitc(split[1], " "))
			.map(name -> new String[] {split[0], name})
		)
		.forEach(
			split -> {
				hosts.put(split[1], split[0]);
			}
		);
	}

}
