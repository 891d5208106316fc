/*
 * Checks two helpers: one turns a throwable into a one-line message, and one rethrows the cause of
 * an ExecutionException with a stack trace that spans both the worker thread and the calling
 * thread.
 */
package com.bravoto.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

class ExceptionsTest {

	@Test
	void causeMessageIsOneLine() {
		// Null gives an empty string, an exception with no message gives its class name, and line
		// breaks are dropped, so a\r\nb becomes ab.
		assertEquals("", Exceptions.causeMessage(null));
		assertEquals("java.io.IOException", Exceptions.causeMessage(new IOException()));
		assertEquals("ab", Exceptions.causeMessage(new IOException("a\r\nb")));
	}

	@Test
	void unwrapAndRethrowKeepsFramesOfBothThreads() throws Exception {
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		final ExecutionException executionException;

		try {
			executionException = assertThrows(ExecutionException.class,
				() -> executor.submit(() -> { throw new IOException("failed"); }).get());
		}
		finally {
			executor.shutdown();
		}

		final IOException thrown = assertThrows(IOException.class,
			() -> Exceptions.unwrapAndRethrow(executionException));

		final List<String> methods = Arrays.stream(thrown.getStackTrace())
			.map(StackTraceElement::getMethodName).toList();
		// The "<>" frame separates the worker's frames from the caller's; the frame right after it
		// must be unwrapAndRethrow, and this test method must appear after it.
		final int marker = methods.indexOf("<>");

		assertTrue(marker > 0);
		assertEquals("unwrapAndRethrow", methods.get(marker + 1));
		assertTrue(methods.subList(marker, methods.size()).contains("unwrapAndRethrowKeepsFramesOfBothThreads"));
	}

}
