/*
 * Stand-in for the Facebook SDK's SessionLoginBehavior (Facebook sign-in is an outside service,
 * not part of this project).
 */
package com.facebook;

public enum SessionLoginBehavior {
	/**
	 * Only SSO_WITH_FALLBACK is defined here; the SDK also has SSO_ONLY and SUPPRESS_SSO.
	 */
	SSO_WITH_FALLBACK
}
