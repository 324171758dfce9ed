/*
 * Working replacement for the Flurry analytics agent (its server is not part of this project and
 * the registry's versions lack this API). It keeps the running session, started for a context with
 * an API key and ended by onEndSession, records the capture setting, and records each event with
 * its parameters in the running session. Each step is written to android.util.Log with the tag
 * "FlurryAgent"; nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private static String apiKey = null;
	private static Context sessionContext = null;
	private static boolean captureUncaughtExceptions = false;
	private static final List<String> events = new ArrayList<String>();

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String key) {
		sessionContext = context;
		apiKey = key;
		events.clear();
		Log.d(TAG, "onStartSession " + key);
	}

	public static void onEndSession(Context context) {
		if (sessionContext != context) {
			Log.d(TAG, "onEndSession: no session for " + context);
			return;
		}
		Log.d(TAG, "onEndSession " + apiKey + " events " + events);
		sessionContext = null;
		apiKey = null;
		events.clear();
	}

	/**
	 * This only records and logs the setting and installs no handler, whereas Flurry's agent
	 * reports uncaught exceptions when the setting is on.
	 */
	public static void setCaptureUncaughtExceptions(boolean capture) {
		captureUncaughtExceptions = capture;
		Log.d(TAG, "setCaptureUncaughtExceptions " + capture);
	}

	public static void logEvent(String eventName) {
		logEvent(eventName, Collections.<String, String>emptyMap());
	}

	public static void logEvent(String eventName, Map<String, String> parameters) {
		if (sessionContext == null) {
			Log.d(TAG, "logEvent " + eventName + ": no session");
			return;
		}
		String event = parameters.isEmpty() ? eventName : eventName + " " + parameters;
		events.add(event);
		Log.d(TAG, "logEvent " + event);
	}
}
