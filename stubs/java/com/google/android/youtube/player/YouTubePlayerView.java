package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the YouTube Android Player API's view (no registry serves that API). It renders
 * nothing; its player keeps a position and reports to the listeners as a real player would:
 * loading a video reports loading, loaded, started and playing; a seek reports onSeekTo; a tap
 * pauses or plays on; the view leaving its window (the activity ending) stops a playing video and
 * reports stopped.
 */
public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

	private Player player;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	/** Hands the player to the listener once the main thread is free, as the service would. */
	@Override
	public void initialize(String key, final YouTubePlayer.OnInitializedListener listener) {
		// The key is ignored and this never fails, whereas the API's view can report
		// onInitializationFailure, as when the YouTube app is missing.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (player == null) {
					player = new Player();
				}
				listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
			}
		});
	}

	/** A tap on the video pauses it, or plays it on from there, as the player's own controls do. */
	@Override
	public boolean performClick() {
		super.performClick();
		if (player != null && player.events != null) {
			player.position = player.getCurrentTimeMillis();
			player.since = SystemClock.uptimeMillis();
			player.playing = !player.playing;
			if (player.playing) {
				player.events.onPlaying();
			} else {
				player.events.onPaused();
			}
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (player != null && player.isPlaying()) {
			player.position = player.getCurrentTimeMillis();
			player.playing = false;
			if (player.events != null) {
				player.events.onStopped();
			}
		}
	}

	private static final class Player implements YouTubePlayer {
		private YouTubePlayer.PlayerStateChangeListener states;
		private YouTubePlayer.PlaybackEventListener events;
		private boolean playing;
		private int position;
		private long since;

		@Override
		public void seekToMillis(int millis) {
			position = millis;
			since = SystemClock.uptimeMillis();
			if (events != null) {
				events.onSeekTo(millis);
			}
		}

		@Override
		public void loadVideo(String videoId) {
			// These callbacks all fire inside loadVideo, whereas the API's player reports them
			// later, as the video loads.
			position = 0;
			if (states != null) {
				states.onLoading();
				states.onLoaded(videoId);
				states.onVideoStarted();
			}
			playing = true;
			since = SystemClock.uptimeMillis();
			if (events != null) {
				events.onPlaying();
			}
		}

		@Override
		public boolean isPlaying() {
			return playing;
		}

		@Override
		public int getCurrentTimeMillis() {
			// The position grows without limit, so onVideoEnded is never reported.
			return playing ? position + (int) (SystemClock.uptimeMillis() - since) : position;
		}

		@Override
		public void setPlayerStateChangeListener(YouTubePlayer.PlayerStateChangeListener listener) {
			states = listener;
		}

		@Override
		public void setPlaybackEventListener(YouTubePlayer.PlaybackEventListener listener) {
			events = listener;
		}
	}
}
