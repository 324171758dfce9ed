/*
 * Connects the activity to Flurry analytics: onStart and onStop, forwarded by the activity, begin
 * and end a Flurry session for the stored activity. The static methods log named events. The
 * constructor must run first because onStart and onStop read the static instance.
 */
package com.midanor.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FPFlurry {
	public static String kFlurryAPIKey = "YOUR_FLURRY_API_KEY";
	private static FPFlurry sFlurry = null;
	public static String TAG = "FLURRY";

	private Activity mActivity = null;
	private Bundle mBundle = null;

	public static FPFlurry getFlurry() {
		return sFlurry;
	}

	public FPFlurry(Bundle savedInstanceState, Activity activity) {
		sFlurry = this;
		mActivity = activity;
		mBundle = savedInstanceState;
	}

	public void onCreate(Bundle savedInstanceState) {
		mBundle = savedInstanceState;
	}

	public void onStart() {
		// Uses the latest constructed instance's activity and turns on uncaught-exception capture
		// at each start.
		FlurryAgent.onStartSession(sFlurry.mActivity, kFlurryAPIKey);
		FlurryAgent.setCaptureUncaughtExceptions(true);
	}

	public void onStop() {
		FlurryAgent.onEndSession(sFlurry.mActivity);
	}

	public void onDestroy() {

	}

	public static void startSession() {

	}

	public static void logEvent(String EventName) {
		Log.d(TAG, "log event: " + EventName);
		FlurryAgent.logEvent(EventName);
	}
	
	/**
	 * Sends the score as a decimal string under the key "Author"; for example, 120 is logged with
	 * the map {"Author": "120"}.
	 */
	public static void logEventForScore(String EventName, int score){ 
		Map<String, String> scoreParams = new HashMap<>(); 
        scoreParams.put("Author", "" + score);
                 
        FlurryAgent.logEvent(EventName, scoreParams); 		
	}

}
