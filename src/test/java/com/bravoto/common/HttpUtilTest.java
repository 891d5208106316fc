/*
 * With true the message is trimmed and cut at the line break; with false each of \r and \n becomes
 * a blank and only the ends are trimmed.
 */
package com.bravoto.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HttpUtilTest {

	@Test
	void statusMessageIsCutOrJoined() {
		assertEquals("Not Found", HttpUtil.statusMessage(" Not Found\r\nmore", true));
		assertEquals("Not Found  more", HttpUtil.statusMessage(" Not Found\r\nmore ", false));
	}

}
