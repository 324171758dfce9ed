/*
 * Runs a Chartboost interstitial and an AdMob banner for the host activity; the static entry
 * points reach them through the instance stored by the constructor. The activity must call
 * onCreate, which sets up Chartboost, before showChartboost or onBackPressed; onStart and onStop
 * check for that first. showBanner builds an AdView only when none exists and calls showAdmob,
 * which attaches it on the UI thread as a panel window at the top of the screen and loads an ad.
 * hideAdMob detaches and destroys it. isAdmobInited records whether the view is attached.
 */
package com.midanor.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FPAdvertise {
	/**
	 * Credentials passed to Chartboost in onCreate.
	 */
	private static String chartAppId = "YOUR_CHARTBOOST_APP_ID";
	private static String chartAppsignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	
	private static final String TAG = FPAdvertise.class.getSimpleName();
	
	private static FPAdvertise sAdvertise = null;
	
	private Chartboost _cb = null;
	private Activity mActivity = null;
	private Bundle mBundle = null;
	private LinearLayout mainLayout;
	private LinearLayout layout;
	
	private AdView admobView = null;
	
    /**
     * Hashes the bytes of s, taken in the platform default charset, and writes two lowercase hex
     * digits per byte, giving 32 characters. The mask 0xFF turns a negative byte such as -1 into
     * 255, which prints as "ff". Returns "" if MD5 is unavailable.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
 
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            return hexString.toString();
 
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
	
	public static FPAdvertise getAdvertise(){
		return sAdvertise;
	}
	
	/**
	 * Each construction replaces the static instance that showBanner, hideBanner and
	 * showInterstitial use.
	 */
	public FPAdvertise(Bundle savedInstanceState,Activity activity ){
		sAdvertise = this;
		mActivity = activity;
		mBundle = savedInstanceState;
	}
	
	private static native void onStateChanged(int event);
	
	/**
	 * Gets the shared Chartboost object and initializes it with the activity and credentials.
	 */
	public void onCreate(Bundle savedInstanceState){
		mBundle = savedInstanceState;
		Log.d(TAG,"tag---");
		_cb = Chartboost.sharedChartboost();
		_cb.onCreate(mActivity, chartAppId, chartAppsignature, null);
	}
	
	/**
	 * Skipped while onCreate has not yet set _cb.
	 */
	public void onStart(){
		if(_cb != null){
			_cb.onStart(sAdvertise.mActivity);
		}
	}
	
	public void onStop(){
		if(_cb != null){
			_cb.onStop(sAdvertise.mActivity);
		}
	}
	
	/**
	 * The view is removed from the window only if it is attached; it is destroyed in either case.
	 */
	public void onDestroy(){
		if(admobView != null){
			if(isAdmobInited){
				((WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE)).removeView(admobView);
				isAdmobInited = false;
			}
			admobView.destroy();
			admobView = null;
		}
	}
	
	public void showChartboost(){
		mActivity.runOnUiThread(new Runnable () {
		        @Override
		        public void run() {
					_cb.showInterstitial();
				}
		    });		
	}
	
	/**
	 * Returns Chartboost's answer; needs _cb to have been set by onCreate.
	 */
	public boolean onBackPressed(){
		return _cb.onBackPressed();
	}
	
	/**
	 * Set and cleared inside UI-thread runnables, so it changes only after the posting call has
	 * returned.
	 */
	boolean isAdmobInited = false;
	public void showAdmob(){
		// Returns if the banner is already attached or showBanner has not built a view.
		if(isAdmobInited || admobView == null){
			return;
		}
		
		
		mActivity.runOnUiThread(new Runnable () {
	        @Override
	        public void run() {
				AdRequest adRequest = new AdRequest.Builder().build();
				WindowManager wm = (WindowManager)FPAdvertise.this.mActivity.getSystemService(Context.WINDOW_SERVICE);
				WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
				
				mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
				mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// The panel does not take input focus, so key input stays with the game window.
				mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				mLayoutParams.gravity = Gravity.TOP;
				wm.addView(sAdvertise.admobView, mLayoutParams);
				sAdvertise.admobView.loadAd(adRequest);
				isAdmobInited = true;
			}
	    });
		

	}
	
	public void hideAdMob(){
		if(!isAdmobInited){
			return;
		}
		if(admobView == null){
			return;
		}
		mActivity.runOnUiThread(new Runnable () {
	        @Override
	        public void run() {
				WindowManager wm = (WindowManager)FPAdvertise.this.mActivity.getSystemService(Context.WINDOW_SERVICE);
				// Destroys and drops the view after removing it, so the next showBanner builds a fresh AdView.
				wm.removeView(FPAdvertise.this.admobView);
				FPAdvertise.this.admobView.destroy();
				FPAdvertise.this.admobView = null;
				isAdmobInited = false;
	        }
	    });		
	}
	
	/**
	 * Builds the view, with AdId as its unit, only when none exists, so a call while a banner is
	 * up does nothing. The layout argument is not read.
	 */
	public static void showBanner(String AdId,int layout){
		Log.d(TAG,"-------------call");
		if(sAdvertise.admobView == null){
			sAdvertise.admobView = new AdView(sAdvertise.mActivity);
			sAdvertise.admobView.setAdSize(AdSize.FULL_BANNER);
			sAdvertise.admobView.setAdUnitId(AdId);
			sAdvertise.showAdmob();
		}
	}
	
	
	public static void hideBanner(){
		sAdvertise.hideAdMob();
	}
	
	public static void showInterstitial(){
		sAdvertise.showChartboost();
	}



}
