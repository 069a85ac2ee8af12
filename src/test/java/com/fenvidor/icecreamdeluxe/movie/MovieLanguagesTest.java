/*
 * Tests the language flow against the local feed server. The language list must number 18 rows and
 * map taps to bare names. A language screen must page until an empty page arrives and then hide
 * its loading footer. Taps while loading must play a video, or do nothing on the footer, and a
 * missing network must show an alert.
 */
package com.fenvidor.icecreamdeluxe.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.fenvidor.icecreamdeluxe.R;
import com.fenvidor.icecreamdeluxe.movie.base.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MovieLanguagesTest {

	private FeedTasks tasks;

	@Before
	public void setUp() throws Exception {
		tasks = new FeedTasks();
	}

	/** Taps the language at position on the language list and returns what that starts. */
	private static Intent tapLanguage(int position) {
		// Builds a fresh language screen on each call, so each tap reads only its own started
		// intent.
		MovieLanguagesActivity languages = Robolectric.buildActivity(MovieLanguagesActivity.class).setup().get();
		ListView list = languages.findViewById(R.id.listCat);
		list.performItemClick(null, position, position);
		return shadowOf(languages).getNextStartedActivity();
	}

	@Test
	public void languageLoadsPagesUntilEmptyWithDurationsAndTapPlays() {
		Intent started = tapLanguage(0);
		MovieLanguagesVideosActivity videos = Robolectric
				.buildActivity(MovieLanguagesVideosActivity.class, started).setup().get();
		// runAll keeps going while the screen requests further pages, so all pages and durations
		// are in place when it returns.
		tasks.runAll();
		assertEquals("Language: English", videos.getTitle());

		ListView list = videos.findViewById(R.id.listVideo);
		String[] expected = { "Laugh Night|Duration: 1:2:5", "Stand Up Hour|Duration: 0:0:59", "Car Chase|Duration: 2:0:0" };
		// The adapter here includes footer views, so they are subtracted to count only the video
		// rows.
		assertEquals(expected.length, list.getAdapter().getCount() - list.getFooterViewsCount());
		for (int i = 0; i < expected.length; i++) {
			VideoItem item = (VideoItem) list.getItemAtPosition(i);
			assertEquals(expected[i], item.getTitle() + "|" + item.getDescription());
		}
		// The view just past the last video is the footer; GONE shows that loading stopped after
		// the empty page.
		assertEquals(View.GONE, list.getAdapter().getView(expected.length, null, list).getVisibility());

		list.performItemClick(null, 2, 2);
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(MoviePlayActivity.class.getName(), play.getComponent().getClassName());
		// Position 2 is the third video, which the language list puts after the two Comedy videos.
		assertEquals("action00001", play.getStringExtra("LINK_KEY"));
		assertEquals("Car Chase", play.getStringExtra("VIDEO_NAME_KEY"));
	}

	@Test
	public void tapsWhileAPageLoadsPlayAVideoOrNothingOnTheFooter() {
		MovieLanguagesVideosActivity videos = Robolectric
				.buildActivity(MovieLanguagesVideosActivity.class, tapLanguage(0)).setup().get();
		tasks.step();
		// After two rounds, only the first video row and the loading footer are laid out.
		tasks.step();
		ListView list = videos.findViewById(R.id.listVideo);
		FeedTasks.tap(list, 0);
		assertEquals("comedy00001", shadowOf(videos).getNextStartedActivity().getStringExtra("LINK_KEY"));
		FeedTasks.tap(list, 1);
		// Row 1 is the footer at this point, and tapping it starts nothing.
		assertNull(shadowOf(videos).getNextStartedActivity());
	}

	@Test
	public void languageRowsAreNumberedInOrderAndTapsMapToTheirLanguage() {
		MovieLanguagesActivity languages = Robolectric.buildActivity(MovieLanguagesActivity.class).setup().get();
		ListView list = languages.findViewById(R.id.listCat);
		// Each row is titled "n. Name" with n starting at 1, so row 17 reads "18. Filipino".
		assertEquals(18, list.getCount());
		assertEquals("1. English", ((VideoItem) list.getItemAtPosition(0)).getTitle());
		assertEquals("18. Filipino", ((VideoItem) list.getItemAtPosition(17)).getTitle());
		// Taps send the bare name, without the number.
		assertEquals("Deutsch", tapLanguage(4).getStringExtra("MOVIE_D_KEY"));
		assertEquals("Filipino", tapLanguage(17).getStringExtra("MOVIE_D_KEY"));
	}

	@Test
	public void noNetworkAlertsConnectionError() {
		Context app = RuntimeEnvironment.getApplication();
		// Unlike the category screen's toast, this screen reports no network with an AlertDialog
		// whose message is R.string.error_connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent intent = new Intent(app, MovieLanguagesVideosActivity.class).putExtra("MOVIE_D_KEY", "English");
		Robolectric.buildActivity(MovieLanguagesVideosActivity.class, intent).setup();
		tasks.runAll();
		assertEquals(app.getString(R.string.error_connection),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void refusedVideosHaveNoDuration() {
		// Returns an empty string for ids the feed gives no duration for.
		assertEquals("", MovieLanguagesVideosActivity.fetchVideoDuration("comedy00002"));
		assertEquals("", MovieLanguagesVideosActivity.fetchVideoDuration("comedy00003"));
	}
}
