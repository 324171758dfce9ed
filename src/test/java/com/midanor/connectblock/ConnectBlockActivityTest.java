/*
 * Checks how ConnectBlockActivity starts and follows its lifecycle: immersive full-screen flags
 * and portrait orientation on the game view, the four helpers set up, the Facebook key hash
 * logged, and the Flurry session and Chartboost started on start and stopped on stop.
 */
package com.midanor.connectblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.midanor.android.Cocos2dxFacebook;
import com.midanor.android.FPAdvertise;
import com.midanor.android.FPFlurry;
import com.midanor.android.FPNative;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

import java.security.MessageDigest;
import java.util.Arrays;

public class ConnectBlockActivityTest extends HostedGame {
	/**
	 * Hides the status and navigation bars, lays the view out beneath them, and hides them again
	 * by itself after a swipe shows them for a moment.
	 */
	static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private Cocos2dxGLSurfaceView gameView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The game view is expected to be the first child of the content view.
		return (Cocos2dxGLSurfaceView) content.getChildAt(0);
	}

	@Test
	public void launchShowsTheImmersiveGameViewAndSetsUpTheHelpers() throws Exception {
		assertEquals(IMMERSIVE, gameView().getSystemUiVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
		assertNotNull(FPAdvertise.getAdvertise());
		assertNotNull(Cocos2dxFacebook.getActiveFacebook());
		assertNotNull(FPNative.getActiveFPNative());
		assertNotNull(FPFlurry.getFlurry());
		// SHA-1 of the signature that HostedGame installs, in Base64; DEFAULT mode ends the text
		// with a line break, so the logged line must carry that break too.
		String hash = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(CERTIFICATE), Base64.DEFAULT);
		assertTrue(log("Cocos2dxFacebook").contains("keyHash:" + hash));
	}

	@Test
	public void regainedFocusAppliesTheImmersiveFlagsAgain() {
		gameView().setSystemUiVisibility(0);
		activity.onWindowFocusChanged(true);
		assertEquals(IMMERSIVE, gameView().getSystemUiVisibility());
	}

	@Test
	public void recreationHandsTheNewActivityToTheHelpers() throws Exception {
		controller.recreate();
		// recreate builds a new activity, so the field must be refreshed before it is used.
		activity = controller.get();
		onGlThread(() -> FPAdvertise.showBanner("unit-1", 0));
		// A banner made with the new activity shows that the helpers no longer hold the destroyed
		// one.
		assertSame(activity, banners().get(0).getContext());
	}

	@Test
	public void startAndStopReachChartboostAndTheFlurrySession() {
		assertEquals(Arrays.asList("onStartSession YOUR_FLURRY_API_KEY", "setCaptureUncaughtExceptions true"), log("FlurryAgent"));
		// Entry 0 of the Chartboost log is onCreate with the app id, so onStart is entry 1 and,
		// after stop, onStop is entry 2.
		assertEquals("onStart ConnectBlockActivity", log("Chartboost").get(1));
		controller.pause().stop();
		assertEquals("onEndSession YOUR_FLURRY_API_KEY events []", log("FlurryAgent").get(2));
		assertEquals("onStop ConnectBlockActivity", log("Chartboost").get(2));
	}
}
