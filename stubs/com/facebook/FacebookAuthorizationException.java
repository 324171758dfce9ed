/*
 * Stand-in for the Facebook SDK's FacebookAuthorizationException (Facebook sign-in is an outside service, not part of this
 * project).
 */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
