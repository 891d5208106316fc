package com.bravoto.common.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Source of a configuration content.
 * <p>
 * Implementations do not need to worry about parsing/merging/reflections.
 */
public interface ConfigSource {

	/**
	 * Loads configuration content. Returns <code>null</code> if content not found.
	 */
	String loadConfigContent();

	/**
	 * Returns fail-friendly name of the configuration for logging purposes, i.e. file name.
	 */
	String name();

	/**
	 * Interface fields are implicitly static and final, so every implementation shares this one
	 * logger.
	 */
	Logger log = LoggerFactory.getLogger(ConfigSource.class);


}
