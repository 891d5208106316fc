package com.bravoto.common.config.impl;

import com.bravoto.common.config.ConfigSource;

import java.io.File;
import java.io.IOException;

import jodd.io.FileUtil;

/**
 * {@link File}-based config source.
 */
public class FileConfigSource implements ConfigSource {

	private final File file;

	/**
	 * Creates new file configuration loader.
	 */
	public FileConfigSource(final File file) {
		this.file = file;
	}

	/**
	 * Creates new file configuration loader.
	 */
	public FileConfigSource(final String fileName) {
		// A relative name resolves against the process working directory.
		this.file = new File(fileName);
	}

	@Override
	public String loadConfigContent() {
		if (file == null) {
			return null;
		}

		log.debug("Trying config file: {}", file);

		// A missing file yields null, so the loader skips it rather than failing.
		if (FileUtil.isExistingFile(file) == false) {
			return null;
		}
		try {
			// Read errors are logged, then treated like a missing file: null is returned and the
			// source is skipped.
			return FileUtil.readString(file);
		}
		catch (final IOException ioe) {
			log.warn("Cannot read config file: {}", file, ioe);
		}
		return null;
	}

	@Override
	public String name() {
		return file == null ? null : file.getAbsolutePath();
	}

}
