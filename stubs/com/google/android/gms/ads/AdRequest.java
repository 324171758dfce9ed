/*
 * Stand-in for AdMob's AdRequest (an ad service, not part of this project): a request with no
 * targeting.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
