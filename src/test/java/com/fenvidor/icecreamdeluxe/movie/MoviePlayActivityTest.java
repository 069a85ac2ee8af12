/*
 * Plays videos through MoviePlayActivity and checks what outlives the activity: the position and
 * link stored in AppPreferences and the home screen's continue button that resumes from them. It
 * also checks the pause toggle on clicks and the failure path's message, dialog and retry.
 */
package com.fenvidor.icecreamdeluxe.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dev.ndt.ads.v7.prefs.AppPreferences;
import com.fenvidor.icecreamdeluxe.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Idles the main looper after setup so the posted player callbacks and the start toast have
	 * run.
	 */
	private static ActivityController<MoviePlayActivity> play(Intent intent) {
		ActivityController<MoviePlayActivity> controller = Robolectric.buildActivity(MoviePlayActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private ActivityController<MoviePlayActivity> play(String id, String name) {
		return play(new Intent(app, MoviePlayActivity.class).putExtra("LINK_KEY", id).putExtra("VIDEO_NAME_KEY", name));
	}

	/** The player that the activity's view hands out, as the view's Provider gives it. */
	private static YouTubePlayer playerOf(Activity activity) {
		// A one-slot array, because the anonymous listener can only write through an effectively
		// final local. It stays null if initialization fails or never calls back.
		final YouTubePlayer[] player = new YouTubePlayer[1];
		((YouTubePlayerView) activity.findViewById(R.id.youtube_view)).initialize("key", new YouTubePlayer.OnInitializedListener() {
			@Override
			public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer p, boolean restored) {
				player[0] = p;
			}

			@Override
			public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return player[0];
	}

	@Test
	public void playedVideoResumesFromHomeAtStoredPosition() {
		ActivityController<MoviePlayActivity> first = play("comedy00001", "Laugh Night");
		// The start toast reads "Video: " plus the VIDEO_NAME_KEY extra.
		assertEquals("Video: Laugh Night", ShadowToast.getTextOfLatestToast());
		YouTubePlayer player = playerOf(first.get());
		assertTrue(player.isPlaying());
		player.seekToMillis(30000);
		// The 30000 ms seek plus 5 s of clock time gives the 35000 ms that is stored by the time
		// the activity is destroyed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		first.pause().stop().destroy();
		assertEquals(35000, AppPreferences.getInstance().getLastVideoPosition(app));

		MovieMainActivity home = Robolectric.buildActivity(MovieMainActivity.class).setup().get();
		home.findViewById(R.id.continuebtn).performClick();
		// The continue button starts playback of the stored link.
		Intent resume = shadowOf(home).getNextStartedActivity();
		assertEquals("comedy00001", resume.getStringExtra("LINK_KEY"));
		// Resumed at the stored position; the player has played on a few milliseconds since.
		assertEquals(35, playerOf(play(resume).get()).getCurrentTimeMillis() / 1000);
	}

	@Test
	public void pausedVideoPlaysOnWhereItWasPaused() {
		MoviePlayActivity activity = play("comedy00001", "Laugh Night").get();
		// Twenty seconds of play, then two clicks on the player view: the first pauses, and the
		// second resumes from the same point.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		View video = activity.findViewById(R.id.youtube_view);
		video.performClick();
		video.performClick();
		// Integer division drops the milliseconds, so 20004 ms gives 20.
		assertEquals(20, playerOf(activity).getCurrentTimeMillis() / 1000);
	}

	@Test
	public void continueWithNothingPlayedAsksForAMovie() {
		MovieMainActivity home = Robolectric.buildActivity(MovieMainActivity.class).setup().get();
		home.findViewById(R.id.continuebtn).performClick();
		// With no video stored yet, continue shows this toast.
		assertEquals("You must first play a movie!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherVideoReplacesTheStoredOneFromStart() {
		playerOf(play("comedy00001", "Laugh Night").get()).seekToMillis(30000);
		// Starting a different video overwrites the stored name and link and resets the position
		// to 0, its start, rather than keeping the first video's 30000.
		play("action00001", "Car Chase");
		AppPreferences prefs = AppPreferences.getInstance();
		assertEquals("Car Chase", prefs.getLastVideoName(app));
		assertEquals("action00001", prefs.getLastVideoLink(app));
		assertEquals(0, prefs.getLastVideoPosition(app));
	}

	@Test
	public void failedInitializationShowsItsErrorAndRetriesAfterRecovery() {
		MoviePlayActivity activity = play("comedy00001", "Laugh Night").get();
		YouTubePlayer.Provider provider = activity.findViewById(R.id.youtube_view);

		// INTERNAL_ERROR is not user-recoverable, so the message path runs, and the text ends with
		// the result's enum name.
		activity.onInitializationFailure(provider, YouTubeInitializationResult.INTERNAL_ERROR);
		assertEquals("The player could not start: INTERNAL_ERROR", ShadowToast.getTextOfLatestToast());

		// SERVICE_MISSING is user-recoverable, so the result's error dialog opens instead.
		activity.onInitializationFailure(provider, YouTubeInitializationResult.SERVICE_MISSING);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's positive button starts an activity for result, which the test then answers
		// by hand.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		int toasts = ShadowToast.shownToastCount();
		// Delivers a result to onActivityResult for the started intent's request. The one extra
		// start toast shows that the player was initialized again.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("Video: Laugh Night", ShadowToast.getTextOfLatestToast());
	}
}
