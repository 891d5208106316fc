/*
 * Static helpers for pod and app names, domains, paths, globs and URLs. The validators share the
 * same rules: lowercase letters, digits and inner hyphens.
 */
package com.bravoto.common;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

import jodd.io.FileUtil;
import jodd.io.findfile.FindFile;
import jodd.io.findfile.WildcardFindFile;
import jodd.util.CharUtil;
import jodd.util.StringUtil;
import jodd.util.Wildcard;

public class PodUtil {

	/**
	 * Output length equals input length, for example "my-app.v2" gives "MY_APP_V2".
	 */
	public static String environmentName(String name) {
		char[] chars = name.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];

			if (CharUtil.isAlphaOrDigit(c)) {
				chars[i] = CharUtil.toUpperAscii(c);
			}
			else {
				chars[i] = '_';
			}
		}

		return new String(chars);
	}

	public static File file(File parentFolder, String relativeOrAbsolutePath) {
		if (relativeOrAbsolutePath.startsWith("/")) {
			return new File(relativeOrAbsolutePath);
		}

		return new File(parentFolder, relativeOrAbsolutePath);
	}

	/**
	 * A root path has no name element and gives "".
	 */
	public static String getFileName(Path path) {
		Path fileName = path.getFileName();

		if (fileName != null) {
			return fileName.toString();
		}

		return "";
	}

	public static List<File> globFiles(
		File rootFolder, String... glob) {

		// Globs are matched against each file's path relative to rootFolder, in all subfolders.
		final FindFile findFile =
			new WildcardFindFile().
				matchType(FindFile.Match.RELATIVE_PATH).
				recursive(true).
				searchPath(rootFolder);

		for (String g : glob) {
			findFile.include(g);
		}

		List<File> files = new ArrayList<>();

		findFile.iterator().forEachRemaining(files::add);

		return files;
	}

	public static List<Path> globFiles(Path rootFolder, String... glob) {

		ArrayList<Path> paths = new ArrayList<>();

		// This is the length of the root's text, so for root /srv the file /srv/a/b.txt is matched
		// as "/a/b.txt".
		int ndx = rootFolder.toString().length();

		// If an IOException ends the walk, the paths found up to that point are returned.
		try {
			Files.walkFileTree(
				rootFolder,
				new SimpleFileVisitor<Path>() {

					@Override
					public FileVisitResult visitFile(
							Path file, BasicFileAttributes attrs)
						throws IOException {

						// This skips only hidden files, because hidden folders are still walked.
						if (Files.isHidden(file)) {
							return FileVisitResult.CONTINUE;
						}

						final String path = file.toString().substring(ndx);

						// matchPathOne returns the index of the first matching glob, or -1 if none
						// matches.
						if (Wildcard.matchPathOne(path, glob) != -1) {
							paths.add(file);
						}

						return FileVisitResult.CONTINUE;
					}

				}
			);
		}
		catch (IOException ioe) {
		}

		return paths;
	}

	/**
	 * "api.example.com" passes. "example.c" fails because the last label is shorter than two
	 * characters, and "example.c0m" fails because the last label may hold only letters.
	 */
	public static boolean isValidDomain(String domain) {
		if ((domain == null) || domain.isEmpty()) {
			return false;
		}

		String[] blocks = StringUtil.splitc(domain, '.');

		if (blocks.length < 2) {
			return false;
		}

		String lastBlock = blocks[blocks.length - 1];

		if (lastBlock.length() < 2) {
			return false;
		}

		for (int i = 0; i < blocks.length; i++) {
			if (!isValidDomainBlock(blocks[i], i == (blocks.length - 1))) {
				return false;
			}
		}

		return true;
	}

	public static boolean isValidPodName(String podName) {
		if ((podName == null) || podName.isEmpty()) {
			return false;
		}

		char[] chars = podName.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];

			// A hyphen is allowed only inside the name and not after another hyphen. So "my-pod-1"
			// passes, while "-pod", "pod-" and "my--pod" fail.
			if (!CharUtil.isLowercaseAlpha(c) && !CharUtil.isDigit(c)) {
				if ((c == '-') &&
					(i > 0) &&
					(i < (chars.length - 1)) &&
					(chars[i - 1] != '-')) {

					continue;
				}

				return false;
			}
		}

		return true;
	}

	public static String normalizePath(String path) {
		return normalizePath(path, false);
	}

	/**
	 * Prepends "/" if needed and appends or removes the trailing "/",
	 * depending on the isDirectory flag.
	 * @param path the path
	 * @param isDirectory true if path refers to a folder
	 * @return normalized path
	 */
	public static String normalizePath(String path, boolean isDirectory) {
		// ("a/b/", false) gives "/a/b", and ("a", true) gives "/a/". An empty path gives "/"
		// either way.
		if (isDirectory) {
			if (!StringUtil.endsWithChar(path, '/')) {
				path += "/";
			}
		}
		else if (StringUtil.endsWithChar(path, '/')) {
			path = path.substring(0, path.length() - 1);
		}

		if (!StringUtil.startsWithChar(path, '/')) {
			path = "/" + path;
		}

		return path;
	}

	public static Path path(Path parentPath, String childPath) {
		// One leading slash is removed, so resolve treats the child as relative: /app with "/conf"
		// gives /app/conf.
		if (childPath.startsWith("/")) {
			childPath = childPath.substring(1);
		}

		return parentPath.resolve(childPath);
	}

	public static URL[] toUrls(File... files) {
		URL[] urls = new URL[files.length];

		for (int i = 0; i < urls.length; i++) {
			File file = files[i];

			try {
				urls[i] = FileUtil.toURL(file);
			}
			catch (MalformedURLException murle) {
				throw new IllegalArgumentException(murle);
			}
		}

		return urls;
	}

	public static String uniquePodIdentifier(
		String appName, String podName) {

		final boolean valid =
			isValidPodName(appName) && isValidPodName(podName);

		if (!valid) {
			throw new IllegalArgumentException("Invalid names");
		}

		return appName + '-' + podName;
	}

	public static String url(String url) {
		while (StringUtil.endsWithChar(url, '/')) {
			url = url.substring(0, url.length() - 1);
		}

		return url;
	}

	private static boolean isValidDomainBlock(
		String block, boolean alphaOnly) {

		if ((block == null) || block.isEmpty()) {
			return false;
		}

		char[] chars = block.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];

			// Unlike pod names, inner labels may contain repeated hyphens such as "a--b". A hyphen
			// may not be the first or last character.
			if (!CharUtil.isLowercaseAlpha(c)) {
				if (alphaOnly) {
					return false;
				}
				else if (!CharUtil.isDigit(c) &&
					((c != '-') || (i <= 0) || (i >= (chars.length - 1)))) {

					return false;
				}
			}
		}

		return true;
	}

}
