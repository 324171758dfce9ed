/*
 * Checks that events sent from the GL thread are kept in the Flurry session and reported when the
 * session ends.
 */
package com.midanor.connectblock;

import static org.junit.Assert.assertEquals;

import com.midanor.android.FPFlurry;

import org.junit.Test;

import java.util.Arrays;

public class FlurryTest extends HostedGame {

	@Test
	public void eventsAreLoggedInTheSession() throws Exception {
		onGlThread(() -> FPFlurry.logEvent("level_start"));
		onGlThread(() -> FPFlurry.logEventForScore("score", 42));
		controller.pause().stop();
		// Entry 4 comes after onStartSession, setCaptureUncaughtExceptions and the two logEvent
		// lines; the score arrives as the parameter Author.
		assertEquals("onEndSession YOUR_FLURRY_API_KEY events [level_start, score {Author=42}]", log("FlurryAgent").get(4));
	}
}
