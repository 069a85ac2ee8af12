/*
 * Plays one YouTube video whose id arrives in the LINK_KEY extra and remembers it for later
 * resume. onCreate starts player initialization and creates the two listeners;
 * onInitializationSuccess keeps the player, attaches the listeners and loads the video unless the
 * player was restored. The playback listener keeps the last video's name, link and position in
 * AppPreferences. On the first playing it seeks to the saved position if this is the same video,
 * or else records the new one with position 0; seeks and stops update the position.
 */
package com.fenvidor.icecreamdeluxe.movie;

import android.os.Bundle;

import com.dev.ndt.ads.v7.prefs.AppPreferences;
import com.dev.ndt.ads.v7.util.AppUtils;
import com.dev.ndt.ads.v7.util.MessageUtils;
import com.fenvidor.icecreamdeluxe.R;
import com.fenvidor.icecreamdeluxe.movie.base.MovieYouTubeFailureRecoveryActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class MoviePlayActivity extends MovieYouTubeFailureRecoveryActivity {


	private PlaybackStateListener stateListener;
	private PlayerEventListener eventListener;

	private YouTubePlayer player;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_player_view);

		YouTubePlayerView youTubeView = findViewById(R.id.youtube_view);
		youTubeView.initialize(AppUtils.getYouTubeKey(), this);
		eventListener = new PlayerEventListener();
		stateListener = new PlaybackStateListener();
	}

	/**
	 * Only logs player state changes.
	 */
	private final class PlayerEventListener implements YouTubePlayer.PlayerStateChangeListener {

		private void log(String message) {
			MessageUtils.log(message);
		}

		@Override
		public void onLoaded(String videoId) {
			log("onLoaded(): " + videoId);
		}

		@Override
		public void onLoading() {
			log("onLoading()");           
		}

		@Override
		public void onAdStarted() {
			log("onAdStarted()");
		}

		@Override
		public void onVideoStarted() {
			log("onVideoStarted()");
		}

		@Override
		public void onVideoEnded() {
			log("onVideoEnded()");
		}

		@Override
		public void onError(YouTubePlayer.ErrorReason errorReason) {
			log("onError(): " + errorReason.toString());
		}
	}

	private final class PlaybackStateListener implements YouTubePlayer.PlaybackEventListener {

		/** Set at the first playing here; later ones (after a pause or a seek) play on from there. */
		private boolean resumed;

		private void log(String message) {
			MessageUtils.log(message);
			 
		}

		@Override
		public void onBuffering(boolean isBuffering) {
			log("onBuffering(): " + isBuffering);
		}

		@Override
		public void onPaused() {
			log("onPaused()");
		}

		@Override
		public void onPlaying() {
			log("onPlaying()");
			// Any exception, such as missing extras, is swallowed, and resumed then stays
			// unchanged.
			try {

				String vidName = getIntent().getExtras().getString(
						"VIDEO_NAME_KEY");
				String vidUrl = getIntent().getExtras().getString(
						"LINK_KEY");

				String oldVidName = AppPreferences.getInstance().getLastVideoName(MoviePlayActivity.this);
				String oldVidUrl = AppPreferences.getInstance().getLastVideoLink(MoviePlayActivity.this);

				// When either stored value is null, nothing is recorded and no seek happens, but
				// resumed is still set.
				if (oldVidUrl != null && oldVidName != null) {
					if (oldVidName.equals(vidName)
							&& oldVidUrl.equals(vidUrl)) {
						// resume the same video at its saved position, when it first plays here
						if (!resumed) {
							player.seekToMillis(AppPreferences.getInstance().getLastVideoPosition(MoviePlayActivity.this));
						}

					} else {
						// A different video replaces the stored name and link and resets the
						// position, so MovieMainActivity's continue button opens this one from the
						// start.
						AppPreferences.getInstance().setLastVideoName(MoviePlayActivity.this, vidName);
						AppPreferences.getInstance().setLastVideoLink(MoviePlayActivity.this, vidUrl);
						AppPreferences.getInstance().setLastVideoPosition(MoviePlayActivity.this, 0);

					}
				}
				resumed = true;
			} catch (Exception ex) {

			}

		}

		@Override
		public void onSeekTo(int millis) {
			log("onSeekTo(): " + millis);
			// Each seek stores its target as the resume position.
			AppPreferences.getInstance().setLastVideoPosition(MoviePlayActivity.this, millis);

		}

		@Override
		public void onStopped() {
			log("onStopped()");
			try {
				// Stores the current playback time on stop; a failing call is printed and
				// otherwise ignored.
				AppPreferences.getInstance().setLastVideoPosition(MoviePlayActivity.this, player.getCurrentTimeMillis());
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}

	
	/**
	 * Called once the view's initialize call succeeds; the listeners attached here are the ones
	 * created in onCreate.
	 */
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		this.player = player;
		String vidName = getIntent().getExtras().getString("VIDEO_NAME_KEY");
		if (vidName != null) {
			MessageUtils.showMessage(this, "Video: " + vidName);
		}

		player.setPlayerStateChangeListener(eventListener);
		this.player.setPlaybackEventListener(stateListener);

			// A restored player keeps its own video, so the link is loaded only when wasRestored is
			// false.
			if (!wasRestored && !player.isPlaying()) {
				String vidUrl = getIntent().getExtras().getString(
						"LINK_KEY");
				// Load the video passed by the caller
				player.loadVideo(vidUrl);
			}

	}

	/**
	 * The YouTubePlayerView serves as the provider.
	 */
	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return findViewById(R.id.youtube_view);
	}


}
