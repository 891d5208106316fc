/*
 * Reduces an HTTP status message to one trimmed line, either by cutting it at the first line break
 * or by turning each CR and LF into a space.
 */
package com.bravoto.common;

import jodd.util.StringUtil;

public class HttpUtil {

	public static String statusMessage(String statusMessage, boolean cut) {
		if (cut) {
			int ndx = statusMessage.indexOf('\n');

			if (ndx != -1) {
				statusMessage = statusMessage.substring(0, ndx);
			}

			ndx = statusMessage.indexOf('\r');

			if (ndx != -1) {
				statusMessage = statusMessage.substring(0, ndx);
			}

			return statusMessage.trim();
		}

		return StringUtil.replaceChars(
			statusMessage,
			new char[] {'\r', '\n'},
			new char[] {' ', ' '}).trim();
	}

}
