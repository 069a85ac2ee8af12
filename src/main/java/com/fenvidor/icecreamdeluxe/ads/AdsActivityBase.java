/*
 * Activity base that the home and list screens extend for ads and navigation. setupBanner puts an
 * AdView into a FrameLayout of the current layout. The interstitial is created and loaded lazily
 * on the first displayAds call and is shown only once it has loaded. The up arrow closes the
 * screen, and three helpers start store or share intents.
 */
package com.fenvidor.icecreamdeluxe.ads;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvidor.icecreamdeluxe.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the home and list screens: banners, the start-up ad, the action bar and the store
 * buttons.
 */
public class AdsActivityBase extends Activity {

	/**
	 * Null until initAdViews runs; displayAds relies on that null to create and load it once per
	 * activity instance.
	 */
	private InterstitialAd interstitial;

	/**
	 * Puts a banner for the ad unit into the FrameLayout containerId, placed by both gravities.
	 */
	protected void setupBanner(String adUnitId, int gravity, int verticalGravity, int containerId) {
		// gravity and verticalGravity are ORed into one value. CENTER with BOTTOM gives 0x51,
		// which is the bottom edge, centred horizontally, because BOTTOM's bits already include
		// CENTER_VERTICAL's.
		AdView banner = new AdView(this);
		banner.setAdUnitId(adUnitId);
		// containerId must name a FrameLayout in the layout that is already set, so call this
		// after setContentView.
		FrameLayout container = findViewById(containerId);
		container.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, gravity | verticalGravity));
		banner.loadAd();
	}

	/** The home screen's banner. */
	protected void showBanners() {
		if (AdsSettings.isAdmobEnabled()) {
			setupBanner(AdsSettings.getAdmobBannerId(), Gravity.CENTER, Gravity.BOTTOM, R.id.flayout);
		}
	}

	/**
	 * Creates the ad without loading it; requestAds must come after this, since it dereferences
	 * the field.
	 */
	protected void initAdViews() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AdsSettings.getAdmobInterstitialId());
	}

	protected void requestAds() {
		interstitial.loadAd();
	}

	protected void initAds() {
		initAdViews();
		requestAds();
	}

	/** Shows the start-up ad, preparing it first when no one did. */
	protected void displayAds() {
		if (interstitial == null) {
			initAds();
		}
		// An ad that has not loaded yet is skipped, and this method does not retry it.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	protected void initActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Closes this screen and returns to whichever screen is under it, rather than to a
			// declared parent.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void showMoreApps() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdsSettings.MORE_APPS_LINK)));
	}

	protected void showPicks() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdsSettings.PICKS_LINK)));
	}

	protected void shareApp() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=" + getPackageName());
		startActivity(Intent.createChooser(share, "Share via"));
	}
}
