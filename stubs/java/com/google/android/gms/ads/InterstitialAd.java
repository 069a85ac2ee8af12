package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for AdMob's full-screen ad (no registry serves AdMob): it fetches nothing; once loaded
 * it shows as a plain full-screen dialog with the word "Ad", closed with Back.
 */
public class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd() {
		// Needs no AdRequest and counts as loaded at once; AdMob's loads later and throws when no
		// unit id is set.
		loaded = adUnitId != null;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		TextView text = new TextView(context);
		text.setText("Ad");
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.WHITE);
		text.setBackgroundColor(Color.DKGRAY);
		Dialog ad = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ad.setContentView(text);
		ad.show();
		loaded = false;
	}
}
