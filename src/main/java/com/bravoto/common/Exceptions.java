/*
 * Turns throwables into one-line messages, and rethrows the cause of an ExecutionException on the
 * waiting thread with that thread's frames added after the cause's own.
 */
package com.bravoto.common;

import java.util.concurrent.ExecutionException;

import jodd.util.StringUtil;

public class Exceptions {

	public static String causeMessage(Throwable throwable) {
		if (throwable == null) {
			return "";
		}

		String message = throwable.getMessage();

		if (StringUtil.isEmpty(message)) {
			return throwable.toString();
		}

		// Line breaks are removed, not replaced, so "a\nb" becomes "ab".
		return StringUtil.removeChars(message, new char[] { '\n', '\r' });
	}

	public static void unwrapAndRethrow(ExecutionException ex) {
		Throwable cause = ex.getCause();

		prependCurrentStackTrace(cause);

		throw rethrow(cause);
	}

	private static void prependCurrentStackTrace(Throwable t) {
		StackTraceElement[] innerFrames = t.getStackTrace();
		StackTraceElement[] outerFrames = new Throwable().getStackTrace();

		StackTraceElement[] frames = new StackTraceElement[innerFrames.length + outerFrames.length];

		System.arraycopy(innerFrames, 0, frames, 0, innerFrames.length);

		frames[innerFrames.length] = new StackTraceElement(
				Exceptions.class.getName(), "<>", "Changed Threads", -1);

		// Index 0 of outerFrames is this method's own frame, so the marker frame takes its slot.
		System.arraycopy(outerFrames, 1, frames, innerFrames.length + 1, outerFrames.length - 1);

		t.setStackTrace(frames);
	}

	/**
	 * The cast is erased, so any Throwable is thrown unchanged and needs no throws clause.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T rethrow(Throwable t) throws T {
		throw (T) t;
	}

}
