package com.bravoto.common.config.impl;

import com.bravoto.common.config.ConfigSource;

import java.io.InputStream;

import jodd.io.StreamUtil;
import jodd.util.ClassLoaderUtil;

/**
 * Class path resource-based JSON loader.
 */
public class ResourceConfigSource implements ConfigSource {

	private final ClassLoader classLoader;
	private final String resourceName;

	/**
	 * Creates new resource configuration loader.
	 */
	public ResourceConfigSource(final String resourceName, final ClassLoader classLoader) {
		this.resourceName = resourceName;
		this.classLoader = classLoader;
	}

	/**
	 * Any failure to open or read the resource returns null, so the loader skips this source.
	 */
	@Override
	public String loadConfigContent() {
		log.debug("Trying config resource: {}", resourceName);

		// try-with-resources closes the stream on every path, including the early null return.
		try (final InputStream input = ClassLoaderUtil.getResourceAsStream(resourceName, classLoader)) {
			// classloader#resource returns null only if resource not found
			if (input == null) {
				return null;
			}

			final char[] chars = StreamUtil.readChars(input);

			return new String(chars);
		}
		catch (final Exception ignore) {
			// resource can't be read, treated as missing.
		}
		return null;
	}

	@Override
	public String name() {
		return resourceName;
	}

}
