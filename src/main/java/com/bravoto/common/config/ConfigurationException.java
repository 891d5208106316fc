package com.bravoto.common.config;

/**
 * Unchecked exception thrown when configuration can't be created, parsed or merged.
 */
public class ConfigurationException extends RuntimeException {

	public ConfigurationException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
