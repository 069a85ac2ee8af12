/*
 * Holds a compile-time ad switch, the AdMob unit ids and the store search links, and the getters
 * return the constants unchanged. The banner calls check isAdmobEnabled; displayAds does not.
 */
package com.fenvidor.icecreamdeluxe.ads;

/**
 * Ad and store settings. The ad unit ids and store links are placeholders.
 */
public class AdsSettings {

	private static final boolean ADMOB_ENABLED = true;
	private static final String ADMOB_BANNER_ID = "banner-unit-placeholder";
	private static final String ADMOB_INTERSTITIAL_ID = "interstitial-unit-placeholder";
	/**
	 * These market URIs open a search in the store app, while the share button builds its own web
	 * link instead.
	 */
	public static final String MORE_APPS_LINK = "market://search?q=movies&c=apps";
	public static final String PICKS_LINK = "market://search?q=editors+choice&c=apps";

	public static boolean isAdmobEnabled() {
		return ADMOB_ENABLED;
	}

	public static String getAdmobBannerId() {
		return ADMOB_BANNER_ID;
	}

	public static String getAdmobInterstitialId() {
		return ADMOB_INTERSTITIAL_ID;
	}
}
