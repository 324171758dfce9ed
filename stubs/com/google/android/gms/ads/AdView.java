/*
 * Stand-in for AdMob's AdView (an ad service, not part of this project). It measures to its
 * AdSize; a loaded view shows a solid placeholder with its unit id. No ad is fetched. loadAd and
 * destroy are logged with the tag "AdView".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdSize adSize = null;
	private String adUnitId = null;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	/**
	 * AdMob throws IllegalStateException on a second size; this stub simply replaces it.
	 */
	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * The request is never read.
	 */
	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.rgb(0xF0, 0xC0, 0x20));
		setTextColor(Color.BLACK);
		setText(adUnitId);
		Log.d("AdView", "loadAd " + adUnitId);
	}

	public void destroy() {
		setText(null);
		setBackgroundColor(Color.TRANSPARENT);
		Log.d("AdView", "destroy " + adUnitId);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adSize == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.widthDp * density), Math.round(adSize.heightDp * density));
	}
}
