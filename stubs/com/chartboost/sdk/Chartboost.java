/*
 * Stand-in for the Chartboost SDK (an ad service, not part of this project). It follows the
 * activity's start and stop in the log (tag "Chartboost"), and an interstitial is a full-screen
 * placeholder, one solid colour with the word "Ad", laid over the activity's content until back
 * closes it. No ad is fetched.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static Chartboost shared = null;

	private Activity activity;
	private TextView interstitial = null;

	public static Chartboost sharedChartboost() {
		if (shared == null) {
			shared = new Chartboost();
		}
		return shared;
	}

	/**
	 * Only the activity is kept. The app signature and delegate are ignored here, while the
	 * Chartboost SDK uses the signature to authenticate the app and the delegate to report ad
	 * events.
	 */
	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		this.activity = activity;
		interstitial = null;
		Log.d(TAG, "onCreate " + appId);
	}

	public void onStart(Activity activity) {
		Log.d(TAG, "onStart " + activity.getLocalClassName());
	}

	public void onStop(Activity activity) {
		Log.d(TAG, "onStop " + activity.getLocalClassName());
	}

	public void showInterstitial() {
		if (interstitial != null) {
			return;
		}
		interstitial = new TextView(activity);
		interstitial.setText("Ad");
		interstitial.setTextColor(Color.WHITE);
		interstitial.setTextSize(48);
		interstitial.setGravity(Gravity.CENTER);
		interstitial.setBackgroundColor(Color.rgb(0x20, 0x40, 0xA0));
		activity.addContentView(interstitial, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Log.d(TAG, "showInterstitial");
	}

	public boolean onBackPressed() {
		if (interstitial == null) {
			return false;
		}
		((ViewGroup) interstitial.getParent()).removeView(interstitial);
		interstitial = null;
		Log.d(TAG, "interstitial closed");
		return true;
	}
}
