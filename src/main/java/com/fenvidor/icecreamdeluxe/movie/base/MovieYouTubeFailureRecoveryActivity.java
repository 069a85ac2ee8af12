/*
 * Subclasses hand over their player view through getYouTubePlayerProvider. The retry in
 * onActivityResult initializes that view again with the AppUtils key and this activity as
 * listener, so a second failure comes back through onInitializationFailure.
 */
package com.fenvidor.icecreamdeluxe.movie.base;

import android.content.Intent;

import com.dev.ndt.ads.v7.util.AppUtils;
import com.dev.ndt.ads.v7.util.MessageUtils;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Handles a failed player initialization: the result's recovery dialog when the user can fix it,
 * else a message. On return from that dialog the player is initialized again.
 */
public abstract class MovieYouTubeFailureRecoveryActivity extends YouTubeBaseActivity
		implements YouTubePlayer.OnInitializedListener {

	/**
	 * Ties the error dialog's result to onActivityResult, so a subclass that uses 1 for another
	 * request would also trigger a retry.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		if (result.isUserRecoverableError()) {
			result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			MessageUtils.showMessage(this, "The player could not start: " + result);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// resultCode is not checked, so any result for this request starts a retry.
			getYouTubePlayerProvider().initialize(AppUtils.getYouTubeKey(), this);
		}
	}

	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
