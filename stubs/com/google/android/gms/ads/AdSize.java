/*
 * Stand-in for AdMob's AdSize (an ad service, not part of this project): a banner size in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize FULL_BANNER = new AdSize(468, 60);

	final int widthDp;
	final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}
}
