/*
 * Starts the app the way the launcher would, finding the launcher activity through the manifest.
 * It checks that the home screen shows its six buttons and its banner, and that two of the buttons
 * open the category and language screens.
 */
package com.fenvidor.icecreamdeluxe.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.fenvidor.icecreamdeluxe.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MovieMainActivityTest {

	/** The README's start: the launcher activity that the manifest names, with the feed stand-in up. */
	@Test
	public void launcherShowsHomeScreenThatOpensCategoriesAndLanguages() throws Exception {
		// Constructed only for its side effects: it starts the server and hooks the AsyncTask
		// executor.
		new FeedTasks();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher is not a
		// MovieMainActivity.
		MovieMainActivity home = Robolectric
				.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(MovieMainActivity.class), launch)
				.setup().get();

		for (int id : new int[] { R.id.btnCategory, R.id.languages, R.id.more, R.id.share, R.id.pick, R.id.continuebtn }) {
			assertTrue(home.findViewById(id).isShown());
		}
		// showBanners puts the home banner first in flayout.
		assertTrue(((ViewGroup) home.findViewById(R.id.flayout)).getChildAt(0) instanceof AdView);

		home.findViewById(R.id.btnCategory).performClick();
		assertEquals(MovieCategoriesActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.languages).performClick();
		assertEquals(MovieLanguagesActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
