/*
 * Stand-in for the Facebook SDK's SessionDefaultAudience (Facebook sign-in is an outside service,
 * not part of this project).
 */
package com.facebook;

public enum SessionDefaultAudience {
	/**
	 * Only FRIENDS is defined here; the SDK also has NONE, ONLY_ME and EVERYONE.
	 */
	FRIENDS
}
