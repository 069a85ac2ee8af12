package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for AdMob's banner view (no registry serves AdMob): it fetches nothing and shows, once
 * loaded, a plain solid placeholder with the word "Ad".
 */
public class AdView extends TextView {

	private String adUnitId;

	public AdView(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * AdMob's loadAd takes an AdRequest and completes later; this one shows the placeholder at
	 * once.
	 */
	public void loadAd() {
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setMinimumWidth(320);
		setMinimumHeight(50);
		setVisibility(VISIBLE);
	}
}
