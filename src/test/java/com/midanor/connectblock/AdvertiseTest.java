/*
 * Checks what the native side's ad calls through FPAdvertise leave on screen: banners among the
 * views of the activity's window, the interstitial over the content view, and the AdView log that
 * records each load and destroy.
 */
package com.midanor.connectblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.midanor.android.FPAdvertise;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class AdvertiseTest extends HostedGame {

	@Test
	public void showBannerAddsOneLoadedFullBannerAtTheTop() throws Exception {
		onGlThread(() -> FPAdvertise.showBanner("unit-1", 0));
		// A second showBanner while one is already shown must add no second view and no second
		// load.
		onGlThread(() -> FPAdvertise.showBanner("unit-1", 0));
		List<AdView> banners = banners();
		assertEquals(1, banners.size());
		AdView banner = banners.get(0);
		assertEquals(Gravity.TOP, ((WindowManager.LayoutParams) banner.getLayoutParams()).gravity);
		float density = activity.getResources().getDisplayMetrics().density;
		// The banner is 468 by 60 dp, measured in pixels, so at density 1.5 it must be 702 by 90.
		assertEquals(Math.round(468 * density), banner.getMeasuredWidth());
		assertEquals(Math.round(60 * density), banner.getMeasuredHeight());
		// The banner's text must be the unit id that was passed to showBanner.
		assertEquals("unit-1", banner.getText().toString());
		assertEquals(Arrays.asList("loadAd unit-1"), log("AdView"));
	}

	@Test
	public void hideBannerFromTheGlThreadRemovesItAndShowBannerShowsAFreshOne() throws Exception {
		onGlThread(() -> FPAdvertise.showBanner("unit-1", 0));
		AdView first = banners().get(0);
		onGlThread(FPAdvertise::hideBanner);
		assertTrue(banners().isEmpty());
		onGlThread(() -> FPAdvertise.showBanner("unit-2", 0));
		assertEquals(1, banners().size());
		// A different AdView object shows that the hidden banner was dropped rather than shown
		// again.
		assertNotSame(first, banners().get(0));
	}

	@Test
	public void interstitialCoversTheGameUntilBack() throws Exception {
		onGlThread(FPAdvertise::showInterstitial);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The "Ad" view is the Chartboost interstitial, added with addContentView, which appends
		// it as the content view's last child.
		TextView ad = (TextView) content.getChildAt(content.getChildCount() - 1);
		assertEquals("Ad", ad.getText().toString());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ad.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ad.getLayoutParams().height);
		// The first back press must only close the ad; the second one reaches the activity and
		// finishes it.
		activity.onBackPressed();
		assertEquals(null, ad.getParent());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyDestroysTheBanner() throws Exception {
		onGlThread(() -> FPAdvertise.showBanner("unit-1", 0));
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("loadAd unit-1", "destroy unit-1"), log("AdView"));
	}

	@Test
	public void md5GivesAll32HexDigits() {
		FPAdvertise ads = FPAdvertise.getAdvertise();
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", ads.md5(""));
		// Both digests contain bytes below 0x10, such as 00 in the first and 01 in the second, so
		// each byte must keep its leading zero for the result to reach 32 digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", ads.md5("abc"));
	}
}
