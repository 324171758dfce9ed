/*
 * Stand-in for the Facebook SDK's FacebookOperationCanceledException (Facebook sign-in is an outside service, not part of this
 * project).
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
