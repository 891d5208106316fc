package com.bravoto.common.config.impl;

import com.bravoto.common.config.ConfigSource;

import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;

import jodd.io.PathUtil;

/**
 * {@link Path}-based JSON loader.
 */
public class PathConfigSource implements ConfigSource {

	private final Path path;

	/**
	 * Creates new path configuration loader.
	 */
	public PathConfigSource(final Path path) {
		this.path = path;
	}

	/**
	 * Creates new path configuration loader, relative to given path.
	 */
	public PathConfigSource(final Path path, final String other) {
		// A null base path stays null, so loading returns null instead of failing.
		if (path == null) {
			this.path = null;
		}
		else {
			this.path = path.resolve(other);
		}
	}

	@Override
	public String loadConfigContent() {
		if (path == null) {
			return null;
		}

		log.debug("Trying config path: {}", path);

		// There is no existence check here. A missing file surfaces as a NoSuchFileException and,
		// like any read error, is treated as absent; other read errors are logged first.
		try {
			return PathUtil.readString(path);
		}
		catch (final NoSuchFileException ignore) {
		}
		catch (final IOException ioe) {
			log.warn("Cannot read config path: {}", path, ioe);
		}
		return null;
	}

	@Override
	public String name() {
		return path == null ? null : path.toString();
	}

}
