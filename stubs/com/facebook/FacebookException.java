/*
 * Stand-in for the Facebook SDK's FacebookException (Facebook sign-in is an outside service, not part of this
 * project).
 */
package com.facebook;

public class FacebookException extends RuntimeException {

	/**
	 * Only the message constructor exists here; the SDK's class can also be built with a cause,
	 * with format arguments or with nothing.
	 */
	public FacebookException(String message) {
		super(message);
	}
}
