package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player (no registry serves that API). The app
 * calls the API's obfuscated member names, kept here: a(int) seeks to a time in milliseconds,
 * b(String) loads a video id, c() tells whether it plays, d() is the current time in milliseconds.
 */
public interface YouTubePlayer {

	void a(int millis);

	void b(String videoId);

	boolean c();

	int d();

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void setPlaybackEventListener(PlaybackEventListener listener);

	interface Provider {
		void initialize(String key, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	/** a() ad started, b() loading, c() video ended, d() video started. */
	interface PlayerStateChangeListener {
		void onLoaded(String videoId);

		void a();

		void b();

		void c();

		void d();

		void onError(ErrorReason reason);
	}

	/** a() paused, b() playing, c() stopped. */
	interface PlaybackEventListener {
		void onBuffering(boolean isBuffering);

		void a();

		void b();

		void c();

		void onSeekTo(int millis);
	}

	enum ErrorReason {
		UNKNOWN
	}
}
