/*
 * Builds its rows from the categories array in order, so a row's position and its array index
 * always match; the click handler relies on that match.
 */
package com.fenvidor.icecreamdeluxe.movie;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvidor.icecreamdeluxe.R;
import com.fenvidor.icecreamdeluxe.ads.AdsActivityBase;
import com.fenvidor.icecreamdeluxe.ads.AdsSettings;
import com.fenvidor.icecreamdeluxe.movie.base.VideoItem;
import com.fenvidor.icecreamdeluxe.movie.base.VideoListAdapter;

import java.util.ArrayList;

/**
 * Shows a fixed list of categories. Tapping one opens MovieCategoriesVideosActivity with the
 * chosen category under MOVIE_D_KEY.
 */
public class MovieCategoriesActivity extends AdsActivityBase {

	/**
	 * The array order sets both the row numbers and the name a tapped position sends, so
	 * reordering or inserting entries shifts both.
	 */
	public static final String[] categories = { "Action", "Comedy", "Drama" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_activity_category);
		if (AdsSettings.isAdmobEnabled()) {
			// The banner goes at the top here, unlike showBanners, which puts the home banner at
			// the bottom.
			this.setupBanner(AdsSettings.getAdmobBannerId(), Gravity.CENTER, Gravity.TOP, R.id.flayout);
		}
		this.setTitle("Choose a category!");
		ArrayList<VideoItem> list = new ArrayList<VideoItem>();
		for (int i = 0; i < categories.length; i++) {
			VideoItem category = new VideoItem();
			// Numbering starts at 1, so i = 1 gives "2. Comedy"; only the title carries the
			// number.
			category.setTitle((i + 1) + ". " + categories[i]);
			// Type 0 makes VideoListAdapter hide the description line.
			category.setType(0);
			list.add(category);
		}
		ListView listView = findViewById(R.id.listCat);
		listView.setAdapter(new VideoListAdapter(this, list));
		listView.setDivider(new ColorDrawable(getResources().getColor(R.drawable.sage)));
		listView.setDividerHeight(2);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent categoryVideos = new Intent(MovieCategoriesActivity.this, MovieCategoriesVideosActivity.class);
				// Sends categories[position], the bare name, because the list has no header rows
				// that would offset positions.
				categoryVideos.putExtra("MOVIE_D_KEY", categories[position]);
				startActivity(categoryVideos);
			}
		});
	}
}
