/*
 * Lists a fixed set of languages and opens MovieLanguagesVideosActivity for the one tapped. The
 * static languages map drives both the numbered rows built by buildLanguageList and the lookup in
 * the click listener. Their positions match only because the map keeps insertion order. onCreate
 * sets up the banner, the row animation and the listener, and onResume rebuilds the adapter from a
 * fresh list each time the screen returns.
 */
package com.fenvidor.icecreamdeluxe.movie;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvidor.icecreamdeluxe.R;
import com.fenvidor.icecreamdeluxe.ads.AdsActivityBase;
import com.fenvidor.icecreamdeluxe.ads.AdsSettings;
import com.fenvidor.icecreamdeluxe.movie.base.VideoItem;
import com.fenvidor.icecreamdeluxe.movie.base.VideoListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MovieLanguagesActivity extends AdsActivityBase {

	private VideoListAdapter adapter;
	private ListView listView;
	/**
	 * A LinkedHashMap keeps the order of the put calls below. Keys become row titles and values
	 * are sent as the extra; here every key equals its value.
	 */
	public static final Map<String, String> languages = new LinkedHashMap<String, String>();
	static {
		languages.put("English", "English");
		languages.put("Spanish", "Spanish");
		languages.put("Portuguese", "Portuguese");
		languages.put("French", "French");
		languages.put("Deutsch", "Deutsch");
		languages.put("Italiano", "Italiano");
		languages.put("Russian", "Russian");
		languages.put("Korean", "Korean");
		languages.put("Japanese", "Japanese");
		languages.put("Chinese", "Chinese");
		languages.put("Hindi", "Hindi");
		languages.put("Tamil", "Tamil");
		languages.put("Telugu", "Telugu");
		languages.put("Arabic", "Arabic");
		languages.put("Thai", "Thai");
		languages.put("Malay", "Malay");
		languages.put("Indonesian", "Indonesian");
		languages.put("Filipino", "Filipino");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_activity_category);
		if(AdsSettings.isAdmobEnabled()){
			this.setupBanner(AdsSettings.getAdmobBannerId(), Gravity.CENTER, Gravity.TOP, R.id.flayout);
		}
		this.setTitle("Choose a language!");
		adapter = new VideoListAdapter(this, buildLanguageList());
		listView = findViewById(R.id.listCat);
		// Same row animation as the category videos screen: a 150 ms fade, a 300 ms slide from a
		// 90% offset, and rows staggered by half an animation.
		AnimationSet set = new AnimationSet(true);
		listView.setFastScrollEnabled(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(150);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.9f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		listView.setLayoutAnimation(controller);
		listView.setAdapter(adapter);
		Drawable d = new ColorDrawable(getResources().getColor(R.drawable.sage));
		listView.setDivider(d);
		listView.setDividerHeight(2);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						Intent languagevideos = new Intent(MovieLanguagesActivity.this, MovieLanguagesVideosActivity.class);
						int count = 0;
						// Walks the map in order until the entry index equals position, so
						// position 2 sends "Portuguese". A position past the end sends no extra.
						for (Map.Entry<String, String> entry : languages.entrySet()) {
							if (position == count++) {
								languagevideos.putExtra("MOVIE_D_KEY", entry.getValue());
							}
						}
						startActivity(languagevideos);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new adapter replaces the one from onCreate each time the activity resumes.
		adapter = new VideoListAdapter(this, buildLanguageList());
		// Called on the UI thread, so runOnUiThread runs setItems at once, before setAdapter, with
		// a second fresh list.
		updateAdapter(buildLanguageList());
		listView.setAdapter(adapter);
	}

	private void updateAdapter(final ArrayList<VideoItem> items) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.setItems(items);
			}
		});
	}

	/**
	 * Builds one row per map entry, numbered from 1, as in "1. English" and "2. Spanish". ID and
	 * description stay null, and the type is 0, unlike 1 for the video rows.
	 */
	private static final ArrayList<VideoItem> buildLanguageList() {
		ArrayList<VideoItem> list = new ArrayList<VideoItem>();
		int count = 0;
		for (Map.Entry<String, String> entry : languages.entrySet()) {
			VideoItem video = new VideoItem();
			video.setTitle(++count + ". " + entry.getKey());
			video.setVideoId(null);
			video.setDescription(null);
			video.setType(0);
			list.add(video);
		}
		return list;
	}

}
