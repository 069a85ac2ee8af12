package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player (no registry serves that API).
 */
public interface YouTubePlayer {

	void seekToMillis(int millis);

	void loadVideo(String videoId);

	boolean isPlaying();

	int getCurrentTimeMillis();

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void setPlaybackEventListener(PlaybackEventListener listener);

	interface Provider {
		void initialize(String key, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface PlayerStateChangeListener {
		void onLoaded(String videoId);

		void onAdStarted();

		void onLoading();

		void onVideoEnded();

		void onVideoStarted();

		void onError(ErrorReason reason);
	}

	interface PlaybackEventListener {
		void onBuffering(boolean isBuffering);

		void onPaused();

		void onPlaying();

		void onStopped();

		void onSeekTo(int millis);
	}

	enum ErrorReason {
		/**
		 * The API's ErrorReason has many more values, such as NETWORK_ERROR and NOT_PLAYABLE.
		 */
		UNKNOWN
	}
}
