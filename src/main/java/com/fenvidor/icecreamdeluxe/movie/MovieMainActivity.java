/*
 * Main menu screen: five buttons open the categories list, the languages list, more apps, app
 * sharing and picks, and a sixth reopens the last played video. The continue button reads the
 * video name and link that MoviePlayActivity saves in AppPreferences. It passes them under the
 * same extra keys MoviePlayActivity reads, so playback picks up from the stored position.
 */
package com.fenvidor.icecreamdeluxe.movie;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.dev.ndt.ads.v7.prefs.AppPreferences;
import com.dev.ndt.ads.v7.util.MessageUtils;
import com.fenvidor.icecreamdeluxe.R;
import com.fenvidor.icecreamdeluxe.ads.AdsActivityBase;

public class MovieMainActivity extends AdsActivityBase {

	private ProgressDialog progressDialog;
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_activity_main);

		Button btnCategory = super.findViewById(R.id.btnCategory);
		btnCategory.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent target = new Intent(
						MovieMainActivity.this, MovieCategoriesActivity.class);
				startActivity(target);
			}
		});

		Button btnLanguages = super.findViewById(R.id.languages);
		btnLanguages.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent target = new Intent(
						MovieMainActivity.this, MovieLanguagesActivity.class);
				startActivity(target);
			}
		});

		Button btnMore = super.findViewById(R.id.more);
		btnMore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showMoreApps();
			}
		});

		Button btnShare = super.findViewById(R.id.share);
		btnShare.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareApp();
			}
		});

		Button btnPick = super.findViewById(R.id.pick);
		btnPick.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPicks();
			}
		});

		Button btnContinue = super.findViewById(R.id.continuebtn);
		btnContinue.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				String vidName = AppPreferences.getInstance().getLastVideoName(MovieMainActivity.this);
				String vidUrl = AppPreferences.getInstance().getLastVideoLink(MovieMainActivity.this);

				// Both values must be non-empty; otherwise no video has been recorded yet and only
				// a message is shown.
				if (vidName.length() > 0 && vidUrl.length() > 0) {

					Intent target = new Intent(MovieMainActivity.this,
							MoviePlayActivity.class);
					target.putExtra("LINK_KEY", vidUrl);
					target.putExtra("VIDEO_NAME_KEY", vidName);
					startActivity(target);
				} else {
					MessageUtils.showMessage(MovieMainActivity.this,
							"You must first play a movie!");
				}

			}
		});

		// Banners are set up on every create, while displayAds runs only on a fresh start, not on
		// recreation from saved state.
		showBanners();

		if (savedInstanceState == null) {
			displayAds();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
