package com.dev.ndt.ads.v7.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the helper library's utilities (no registry serves the library).
 */
public class AppUtils {

	/** Placeholder key; the player stand-in accepts any key. */
	public static String getYouTubeKey() {
		return "player-key-placeholder";
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Part n, counted from 1, of a config whose parts are joined by '|'. */
	public static String getConfigPart(String config, int n) {
		return config.split("\\|")[n - 1];
	}
}
