/*
 * Tests AdsActivityBase through real screens. The home buttons must start the store and share
 * intents, and a list screen must carry a loaded banner. The start-up ad must appear as one dialog
 * on launch and not again after the activity is recreated.
 */
package com.fenvidor.icecreamdeluxe.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.icecreamdeluxe.R;
import com.fenvidor.icecreamdeluxe.movie.MovieLanguagesActivity;
import com.fenvidor.icecreamdeluxe.movie.MovieMainActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityBaseTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only what its own
	 * click started, or null.
	 */
	private static Intent click(MovieMainActivity home, int button) {
		home.findViewById(button).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void moreAppsSharePicksButtonsSendTheirIntents() {
		MovieMainActivity home = Robolectric.buildActivity(MovieMainActivity.class).setup().get();

		Intent more = click(home, R.id.more);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(AdsSettings.MORE_APPS_LINK, more.getDataString());

		Intent picks = click(home, R.id.pick);
		assertEquals(Intent.ACTION_VIEW, picks.getAction());
		assertEquals(AdsSettings.PICKS_LINK, picks.getDataString());

		Intent chooser = click(home, R.id.share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Only the suffix is checked, because the link is built from getPackageName.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.fenvidor.icecreamdeluxe"));
	}

	@Test
	public void listScreenShowsBanner() {
		MovieLanguagesActivity languages = Robolectric.buildActivity(MovieLanguagesActivity.class).setup().get();
		// setupBanner adds the banner as the container's first child.
		AdView banner = (AdView) ((ViewGroup) languages.findViewById(R.id.flayout)).getChildAt(0);
		assertTrue(banner.isShown());
		assertEquals("Ad", banner.getText().toString());
	}

	@Test
	public void startUpAdShowsOnFreshStartOnly() {
		ActivityController<MovieMainActivity> home = Robolectric.buildActivity(MovieMainActivity.class).setup();
		// One dialog after setup means the start-up ad showed during the home screen's launch.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		assertEquals("Ad", ((TextView) content.getChildAt(0)).getText().toString());
		// recreate replays the lifecycle with saved state; a count that stays at 1 means no second
		// ad was shown.
		home.recreate();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
