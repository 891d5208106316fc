package com.bravoto.common.config;

import com.bravoto.common.config.impl.FileConfigSource;
import com.bravoto.common.config.impl.PathConfigSource;
import com.bravoto.common.config.impl.ResourceConfigSource;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jodd.bean.BeanCopy;
import jodd.bean.BeanWalker;
import jodd.json.JsonParser;
import jodd.util.StringTemplateParser;
import jodd.util.StringUtil;
import jodd.util.SystemUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration beans loader from multiple sources.
 */
public class ConfigLoader {

	/**
	 * Returns new instance of configuration loader.
	 */
	public static ConfigLoader newConfig() {
		return new ConfigLoader();
	}

	// ---------------------------------------------------------------- merging

	/**
	 * Merges source bean into target bean using reflection.
	 * <ul>
	 *     <li>Null values are skipped.</li>
	 *     <li>Blank string values are skipped.</li>
	 * </ul>
	 * If merging fails, throws {@link ConfigurationException}.
	 */
	public static <T> void mergeContent(final T target, final T source) {
		try {
			new BeanCopy(source, target) {
				@Override
				public void copy() {
					// Map flags are set before copying so a Map source or target is handled as a
					// map rather than walked as a bean. intoMap relies on this for its HashMap
					// target.
					this.isSourceMap = this.source instanceof Map;
					this.isTargetMap = target instanceof Map;
					super.copy();
				}
				@Override
				protected boolean visitProperty(final String name, final Object value) {
					// A blank string is skipped but the walk goes on, so an empty value in a later
					// source never overwrites a value set by an earlier one.
					if (value instanceof String) {
						if (StringUtil.isBlank(value.toString())) {
							return true;
						}
					}
					return super.visitProperty(name, value);
				}
			}
				.declared(true)
				.includeFields(true)
				.ignoreNulls(true)
				.copy();
		}
		catch (final Exception e) {
			throw new ConfigurationException("Merging failed", e);
		}
	}

	// ---------------------------------------------------------------- loader

	protected List<ConfigSource> configs = new ArrayList<>();
	protected ClassLoader classLoader;

	/**
	 * Loads into new instance of provided class.
	 */
	public <T> T into(final Class<T> targetClass) {
		T target = null;

		try {
			// The target class needs an accessible no-arg constructor.
			target = targetClass.newInstance();
		}
		catch (final Exception e) {
			throw new ConfigurationException("Configuration class can't be created: " + targetClass.getName(), e);
		}

		return into(target);
	}

	/**
	 * Loads into existing instance: configuration instances provided here are merged.
	 * {@link ConfigurationException} is thrown if loading fails.
	 */
	public <T> T into(final T config) {

		log.debug("Loading configuration for : {}", config.getClass().getName());

		// Sources are applied in registration order. A later source overrides earlier ones only
		// for non-null, non-blank values.
		for (final ConfigSource configSource : configs) {
			final String content = loadContent(configSource);

			// A missing (null) or blank source is skipped. With no usable sources the config is
			// returned unchanged.
			if (StringUtil.isNotBlank(content)) {
				try {
					mergeContent(config, content);
				}
				catch (final Exception ex) {
					throw new ConfigurationException("Error parsing: " + configSource.name(), ex);
				}
			}
		}

		// Logs every final property at debug level, after all sources and substitutions.
		log(config);

		return config;
	}

	/**
	 * Loads into new {@link List} of provided list item class.
	 */
	public <T> List<T> intoList(final Class<T> targetItemClass) {
		return intoList(targetItemClass, new ArrayList<T>());
	}

	/**
	 * Loads into provided existing {@link List}.
	 */
	public <T> List<T> intoList(final Class<T> targetItemClass, final List<T> target) {
		log.debug("Loading configuration list: {}", targetItemClass.getName());

		for (final ConfigSource configSource : configs) {
			final String content = loadContent(configSource);

			if (StringUtil.isNotBlank(content)) {
				try {
					appendList(targetItemClass, target, content);
				}
				catch (final Exception ex) {
					throw new ConfigurationException("Error parsing: " + configSource.name(), ex);
				}
			}
		}
		return target;
	}

	/**
	 * Loads into new {@link Map}.
	 */
	public Map<String, Object> intoMap() {
		return into(new HashMap<String, Object>());
	}

	/**
	 * Configures from env override location, if defined.
	 */
	public ConfigLoader loadEnvFile(final String environmentVariableName) {
		log.debug("Trying config environment {}", environmentVariableName);

		// An unset variable adds no source. A set variable naming a missing file is skipped at
		// load time.
		final String fileName = System.getenv(environmentVariableName);
		
		if (fileName != null) {
			configs.add(new FileConfigSource(fileName));
		}
		return this;
	}

	/**
	 * Loads configuration for a file.
	 */
	public ConfigLoader loadFile(final File file) {
		if (file == null) {
			return this;
		}

		configs.add(new FileConfigSource(file));
		return this;
	}

	/**
	 * Loads configuration for a file that is relative to base.
	 */
	public ConfigLoader loadFile(final File base, final String fileName) {
		if ((base == null) || (fileName == null)) {
			return this;
		}

		configs.add(new FileConfigSource(new File(base, fileName)));
		return this;
	}

	/**
	 * Loads configuration for an absolute file started by '/'.
	 * If does not starts with '/', it is added.
	 */
	public ConfigLoader loadFile(String absoluteFileName) {
		if (absoluteFileName == null) {
			return this;
		}
		// For example, "conf/app.json" becomes "/conf/app.json".
		if (!absoluteFileName.startsWith("/")) {
			absoluteFileName = '/' + absoluteFileName;
		}

		configs.add(new FileConfigSource(new File(absoluteFileName)));
		return this;
	}

	/**
	 * Loads configuration for a file that is relative to a file.
	 */
	public ConfigLoader loadFile(final String base, final String fileName) {
		if ((base == null) || (fileName == null)) {
			return this;
		}

		configs.add(new FileConfigSource(new File(base, fileName)));
		return this;
	}

	/**
	 * Loads JSON file from {@link java.nio.file.Path}.
	 */
	public ConfigLoader loadPath(final Path path) {
		if (path == null) {
			return this;
		}

		configs.add(new PathConfigSource(path));
		return this;
	}

	/**
	 * Loads JSON file from {@link java.nio.file.Path} that is relative to base path.
	 */
	public ConfigLoader loadPath(final Path path, final String other) {
		if ((path == null) || (other == null)) {
			return this;
		}

		configs.add(new PathConfigSource(path, other));
		return this;
	}

	/**
	 * Loads JSON file from class path, using default classloader.
	 */
	public ConfigLoader loadResource(final String resourceName) {
		if (resourceName == null) {
			return this;
		}
		// The loader set by use() is captured now, so use() must be called before this to take
		// effect.
		configs.add(new ResourceConfigSource(resourceName, classLoader));
		return this;
	}

	/**
	 * Loads JSON file from class path, using provided classloader.
	 */
	public ConfigLoader loadResource(final String resourceName, final ClassLoader classLoader) {
		if (resourceName == null) {
			return this;
		}
		configs.add(new ResourceConfigSource(resourceName, classLoader));
		return this;
	}

	/**
	 * Loads configuration file from working folder.
	 */
	public ConfigLoader loadWorkingFolderFile(final String fileName) {
		if (fileName == null) {
			return this;
		}
		configs.add(new FileConfigSource(new File(SystemUtil.workingFolder(), fileName)));
		return this;
	}

	/**
	 * Sets default class loader for loading resources.
	 */
	public ConfigLoader use(final ClassLoader classLoader) {
		this.classLoader = classLoader;
		return this;
	}

	// ---------------------------------------------------------------- impl

	protected <T> void appendList(final Class<T> itemClass, final List<T> target, String jsonContent)
	throws Exception {

		jsonContent = resolveEnvironmentVariables(jsonContent);

		// Each element of the top-level JSON array becomes an itemClass instance. Items from every
		// source are appended, never merged or deduplicated.
		target.addAll(new JsonParser()
			.map("values", itemClass)
			.parse(jsonContent));
	}

	/**
	 * Returns null when the source has no content; only found sources are logged.
	 */
	protected String loadContent(final ConfigSource configSource) {
		final String config = configSource.loadConfigContent();
		if (config != null) {
			log.debug("loaded config: {}", configSource.name());
		}
		return config;
	}

	protected void log(final Object config) {
		BeanWalker.walk((path, value) -> {
			log.debug("\t[{} = {}]", path, value);
		}).source(config);
	}

	/**
	 * Parses JSON content and merges its properties into target configuration bean.
	 */
	protected void mergeContent(final Object target, String jsonContent) throws Exception {
		// Placeholders are resolved on the raw text before parsing, so they may appear anywhere in
		// the JSON.
		jsonContent = resolveEnvironmentVariables(jsonContent);

		// The content is parsed into a fresh instance of the target's class and then merged, so
		// properties absent from this source keep their earlier values.
		final Object parsed = new JsonParser().parse(jsonContent, target.getClass());

		// parsed content is merged manually into the configuration bean.
		mergeContent(target, parsed);
	}

	protected String resolveEnvironmentVariables(final String config) {
		final StringTemplateParser parser = new StringTemplateParser();
		parser.setMacroPrefix(null);

		// Substitution is plain text, so a variable value containing quotes or backslashes changes
		// the JSON structure.
		return parser.parse(config, System::getenv);
	}

	private static final Logger log = LoggerFactory.getLogger(ConfigLoader.class);

}
