package com.bravoto.common;

import java.util.regex.Pattern;

public class RegexUtil {

	/**
	 * Quotes everything except the chars in selectedOperators, which stay active regex syntax. For
	 * example, "a.b*" with "*" compiles "\Qa.b\E*". Null or empty operators quote the whole regex.
	 */
	public static Pattern createQuotedPattern(
		String regex, String selectedOperators) {

		if (regex == null) {
			return null;
		}

		String pattern = null;
		if (selectedOperators == null || selectedOperators.isEmpty()) {
			pattern = Pattern.quote(regex);
		}
		else {
			int pos = 0;
			int begin;
			int regexLen = regex.length();
			StringBuilder newRegex = new StringBuilder(regexLen);

			while (pos < regexLen) {
				char c = regex.charAt(pos);
				// A run of operator chars is copied as is.
				while (pos < regexLen && selectedOperators.indexOf(c) > -1) {
					newRegex.append(c);
					if (++pos < regexLen) c = regex.charAt(pos);
				}

				begin = pos;
				// The literal run up to the next operator is quoted as one block.
				while (pos < regexLen && selectedOperators.indexOf(
					regex.charAt(pos)) < 0) {

					++pos;
				}

				if (pos > begin) {
					String partial = regex.substring(begin, pos);
					partial = Pattern.quote(partial);
					newRegex.append(partial);
				}
			} //while

			pattern = newRegex.toString();
		}

		return Pattern.compile(pattern);
	}

	/**
	 * Escapes the given operators in the expression by prefixing each
	 * occurrence with a backslash.
	 *
	 * @param  regex  the regular expression
	 * @param  operators  the operators which should be escaped
	 * @return  the expression with the escaped operators
	 */
	public static String escape(String regex, String operators) {
		if (regex == null) {
			return null;
		}

		if (operators != null && !operators.isEmpty()) {
			int regexLen;
			int i;
			StringBuilder newRegex;
			//backslash be the first char
			int backslashIndex;
			if ((backslashIndex = operators.indexOf('\\')) > 0) {
				operators = '\\'
					+ operators.substring(0, backslashIndex)
					+ operators.substring(backslashIndex + 1);
			}
			// initial buffer size is half of the original length
			regexLen = regex.length();
			newRegex = new StringBuilder(regexLen >> 1);
			for (i = 0; i < regexLen; ++i) {
				char c = regex.charAt(i);

				// For example, "a.b" with "." gives "a\.b".
				if (operators.indexOf(c) > -1) {
					newRegex.append('\\');
				}
				newRegex.append(c);
			}

			regex = newRegex.toString();
		}

		return regex;
	}

	/**
	 * Returns option chars from regular expression.
	 * @param pattern regular expression
	 * @return string of options
	 */
	public static String extractOptions(String pattern) {
		if (pattern == null) {
			return null;
		}

		// "/abc/i" gives "i". A pattern not wrapped in slashes, or with nothing after the last
		// '/', gives null.
		int lastIndex = pattern.lastIndexOf('/');

		if (pattern.startsWith("/") && lastIndex > 0 &&
			lastIndex < pattern.length() - 1) {

			return pattern.substring(lastIndex + 1);
		}

		return null;
	}

	/**
	 * Returns {@link Pattern} parameters in int bitmap.
	 * @param pattern regular expression
	 * @return integer with parameters
	 */
	public static int extractPatternOptions(String pattern) {
		int flags = 0;

		String options = RegexUtil.extractOptions(pattern);

		if (options != null) {
			for (char option : options.toCharArray()) {
				// Unknown option chars are ignored.
				switch (option) {
					case 'i':
						flags |= Pattern.CASE_INSENSITIVE;
						break;
					case 'x':
						flags |= Pattern.COMMENTS;
						break;
					case 'm':
						flags |= Pattern.MULTILINE;
						break;
					case 's':
						flags |= Pattern.DOTALL;
						break;
				}
			}
		}

		return flags;
	}

	/**
	 * Returns {@link Pattern} without slashes and options.
	 */
	public static String extractRegex(String pattern) {
		if (pattern == null) {
			return null;
		}

		int lastIndex = pattern.lastIndexOf('/');

		//RegularExpression header check
		if (pattern.startsWith("/") && lastIndex > 0) {
			return pattern.substring(1, lastIndex);
		}

		return pattern;
	}

}
