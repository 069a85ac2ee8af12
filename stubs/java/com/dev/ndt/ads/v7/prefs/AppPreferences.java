package com.dev.ndt.ads.v7.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the helper library's preferences (no registry serves the library): the last played
 * video in SharedPreferences, and the feed config setting that the app ships in res/values.
 */
public class AppPreferences {

	private static final AppPreferences INSTANCE = new AppPreferences();

	public static AppPreferences getInstance() {
		return INSTANCE;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
	}

	public String getLastVideoName(Context context) {
		return prefs(context).getString("last_video_name", "");
	}

	public void setLastVideoName(Context context, String name) {
		prefs(context).edit().putString("last_video_name", name).apply();
	}

	public String getLastVideoLink(Context context) {
		return prefs(context).getString("last_video_link", "");
	}

	public void setLastVideoLink(Context context, String link) {
		prefs(context).edit().putString("last_video_link", link).apply();
	}

	public int getLastVideoPosition(Context context) {
		return prefs(context).getInt("last_video_position", 0);
	}

	public void setLastVideoPosition(Context context, int position) {
		prefs(context).edit().putInt("last_video_position", position).apply();
	}

	/** The app's string resource "config". */
	public String getConfig(Context context) {
		return context.getString(context.getResources().getIdentifier("config", "string", context.getPackageName()));
	}
}
