/*
 * Checks building a pattern in which only chosen operators stay live, and splitting a
 * /regex/options literal into its regex and its flags.
 */
package com.bravoto.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class RegexUtilTest {

	@Test
	void quotesAllButSelectedOperators() {
		// Only '*' stays an operator, so the '.' must match itself: a.bbb matches, but axb does
		// not; with null, every character is quoted.
		final Pattern pattern = RegexUtil.createQuotedPattern("a.b*", "*");

		assertTrue(pattern.matcher("a.bbb").matches());
		assertFalse(pattern.matcher("axb").matches());
		assertTrue(RegexUtil.createQuotedPattern("a.b*", null).matcher("a.b*").matches());
		assertEquals("a\\.b\\\\c", RegexUtil.escape("a.b\\c", ".\\"));
	}

	@Test
	void extractsRegexAndOptions() {
		assertEquals("a/b", RegexUtil.extractRegex("/a/b/im"));
		assertEquals("im", RegexUtil.extractOptions("/a/b/im"));
		// The letters i, m, s and x give the four flags in the expected mask; text without slashes
		// gives the regex unchanged and no flags.
		assertEquals(Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.COMMENTS,
			RegexUtil.extractPatternOptions("/a/isxmq"));
		assertEquals("abc", RegexUtil.extractRegex("abc"));
		assertNull(RegexUtil.extractOptions("/abc/"));
		assertEquals(0, RegexUtil.extractPatternOptions("abc"));
	}

}
