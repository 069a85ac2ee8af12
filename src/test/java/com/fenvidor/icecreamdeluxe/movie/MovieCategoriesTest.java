/*
 * Tests the category flow against the local feed server. Comedy must list only the videos whose
 * duration the video feed returns, and a tap while loading must play the tapped video. An
 * unreachable video feed must keep every video without durations. An empty category and a missing
 * network must each show a toast.
 */
package com.fenvidor.icecreamdeluxe.movie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.fenvidor.icecreamdeluxe.R;
import com.fenvidor.icecreamdeluxe.movie.base.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class MovieCategoriesTest {

	/**
	 * Created fresh for each test so each test gets its own paused executor; the server itself
	 * starts only once.
	 */
	private FeedTasks tasks;

	@Before
	public void setUp() throws Exception {
		tasks = new FeedTasks();
	}

	/** Taps the category at position on the category list and opens what that starts; its tasks wait. */
	private MovieCategoriesVideosActivity openCategory(int position) {
		MovieCategoriesActivity categories = Robolectric.buildActivity(MovieCategoriesActivity.class).setup().get();
		ListView list = categories.findViewById(R.id.listCat);
		list.performItemClick(null, position, position);
		Intent started = shadowOf(categories).getNextStartedActivity();
		// setup runs the activity from create through resume, so the screen's tasks are queued but
		// none has run yet.
		MovieCategoriesVideosActivity videos = Robolectric
				.buildActivity(MovieCategoriesVideosActivity.class, started).setup().get();
		return videos;
	}

	@Test
	public void categoryListsPlayableVideosWithDurationsAndTapPlays() {
		MovieCategoriesVideosActivity videos = openCategory(1);
		tasks.runAll();
		assertEquals("Category: Comedy", videos.getTitle());

		ListView list = videos.findViewById(R.id.listVideo);
		// Two rows, while the unreachable-feed test sees four: the videos whose feed gives no
		// duration, as durationFromVideoFeed checks, are left out.
		assertEquals(2, list.getCount());
		VideoItem first = (VideoItem) list.getItemAtPosition(0);
		VideoItem second = (VideoItem) list.getItemAtPosition(1);
		assertEquals("Laugh Night", first.getTitle());
		// 3725 seconds splits into 1 h, 2 min and 5 s, printed without zero padding as 1:2:5.
		assertEquals("Duration: 1:2:5", first.getDescription());
		assertEquals("Stand Up Hour", second.getTitle());
		assertEquals("Duration: 0:0:59", second.getDescription());

		list.performItemClick(null, 1, 1);
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(MoviePlayActivity.class.getName(), play.getComponent().getClassName());
		// The play intent carries the video id under LINK_KEY and the title under VIDEO_NAME_KEY.
		assertEquals("comedy00004", play.getStringExtra("LINK_KEY"));
		assertEquals("Stand Up Hour", play.getStringExtra("VIDEO_NAME_KEY"));
	}

	@Test
	public void tapWhileDurationsLoadPlaysTheTappedVideo() {
		MovieCategoriesVideosActivity videos = openCategory(1);
		// Two rounds bring the video list up while the duration fetches are still queued.
		tasks.step();
		tasks.step();
		ListView list = videos.findViewById(R.id.listVideo);
		// A real touch on the laid-out row, rather than performItemClick, so the list's own
		// position lookup is exercised during loading.
		FeedTasks.tap(list, 0);
		assertEquals("comedy00001", shadowOf(videos).getNextStartedActivity().getStringExtra("LINK_KEY"));
		tasks.runAll();
		assertEquals(2, list.getCount());
	}

	@Test
	public void unreachableVideoFeedKeepsTheVideos() throws Exception {
		String port = System.getProperty("http.proxyPort");
		try {
			// Port 0 lets the system pick a free port, and closing the socket at once leaves a
			// port that nothing listens on. Duration requests through http.proxyPort are then
			// refused.
			ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			closed.close();
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
			MovieCategoriesVideosActivity videos = openCategory(1);
			tasks.runAll();
			ListView list = videos.findViewById(R.id.listVideo);
			// With no durations fetched, all four Comedy videos stay, in feed order.
			assertEquals(4, list.getCount());
			assertEquals("Office Pranks", ((VideoItem) list.getItemAtPosition(1)).getTitle());
		} finally {
			// Restores the proxy port so that later tests reach the server again.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void emptyCategoryToastsSorry() {
		// Position 2 is Drama, which the feed has no videos for.
		MovieCategoriesVideosActivity videos = openCategory(2);
		tasks.runAll();
		assertEquals(0, ((ListView) videos.findViewById(R.id.listVideo)).getCount());
		assertEquals(videos.getString(R.string.sor), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNetworkToastsConnectionError() {
		Context app = RuntimeEnvironment.getApplication();
		// No active network makes the screen report a connection error instead of fetching.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent intent = new Intent(app, MovieCategoriesVideosActivity.class).putExtra("MOVIE_D_KEY", "Comedy");
		Robolectric.buildActivity(MovieCategoriesVideosActivity.class, intent).setup();
		tasks.runAll();
		assertEquals(app.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void durationFromVideoFeed() {
		// Returns an empty string for ids whose feed entry has no duration; the server answers
		// those with a state or a 404.
		assertEquals("", MovieCategoriesVideosActivity.getVideoDuration("comedy00002"));
		assertEquals("", MovieCategoriesVideosActivity.getVideoDuration("comedy00003"));
		assertEquals("2:0:0", MovieCategoriesVideosActivity.getVideoDuration("action00001"));
		assertArrayEquals(new int[] { 1, 2, 5 }, MovieCategoriesVideosActivity.splitDuration(3725));
	}
}
