/*
 * Lists the videos for one movie language, loading them page by page from text feeds and then
 * filling in each video's duration. onCreate starts a VideoListTask for page 1. Its result is
 * appended to videos, and a non-empty page leads to showVideoList, which rebuilds the adapter and
 * starts a DurationLoadTask. When that task finishes, page is raised and the next VideoListTask
 * starts. The chain stops at the first page that comes back empty, which also hides the loading
 * footer, or when onDestroy cancels runningTask; videos, page, adapter and the saved scroll
 * position are shared by both tasks and the UI thread.
 */
package com.fenvidor.icecreamdeluxe.movie;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.ndt.ads.v7.prefs.AppPreferences;
import com.dev.ndt.ads.v7.util.AppUtils;
import com.dev.ndt.ads.v7.util.MessageUtils;
import com.dev.ndt.ads.v7.util.StringDecoder;
import com.fenvidor.icecreamdeluxe.R;
import com.fenvidor.icecreamdeluxe.ads.AdsActivityBase;
import com.fenvidor.icecreamdeluxe.ads.AdsSettings;
import com.fenvidor.icecreamdeluxe.movie.base.VideoItem;
import com.fenvidor.icecreamdeluxe.movie.base.VideoListAdapter;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

public class MovieLanguagesVideosActivity extends AdsActivityBase {
	public Context context;
	private ProgressDialog progressDialog;
	/**
	 * All videos loaded so far over every page; null until the first page arrives, then that first
	 * page's list itself, with later pages appended to it.
	 */
	private ArrayList<VideoItem> videos;
	private ListView listView;
	private VideoListAdapter adapter;
	private String language;
	/**
	 * Scroll position recorded on the UI thread after each duration update, so the adapter built
	 * for the next page reopens the list where the user was.
	 */
	private int savedFirstVisible, savedTop;

	/**
	 * Index of the last tapped row, set in the click listener.
	 */
	public static int selectedPosition = 0;
	/** for load videos **/
	int pageOffset = 0;
	/**
	 * 1-based page number put into the feed URL; raised only when a DurationLoadTask completes.
	 */
	int page = 1;

	private TextView loadingFooter;
	/** The task of the page chain that runs now. */
	private AsyncTask<Void, ?, ?> runningTask;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.movie_activity_videos);
		context = this;
		// banner
		if (AdsSettings.isAdmobEnabled()) {

			setupBanner(AdsSettings.getAdmobBannerId(),
					Gravity.CENTER, Gravity.TOP, R.id.flayout);
		}

		listView = findViewById(R.id.listVideo);

		/** get language **/
		Bundle bun = getIntent().getExtras();
		// The language comes from the MOVIE_D_KEY extra and is used in the title and twice in each
		// feed URL.
		language = bun.getString("MOVIE_D_KEY");
		setTitle("Language: " + language);

		initActionBar();
		initAds();

		if (page <= 1) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadingFooter = new TextView(MovieLanguagesVideosActivity.this);					
					loadingFooter.setText("Loading...");
					loadingFooter.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					loadingFooter.setTextSize(getResources().getDimension(R.dimen.textsize));					
					// not selectable, so a tap on it is no video's
					listView.addFooterView(loadingFooter, null, false);
				}
			});
		}

		// Without a network no task starts, so the list stays empty and the footer keeps showing
		// its loading text.
		if (AppUtils.isNetworkAvailable(this)) {
			runningTask = new VideoListTask(this).execute();
		} else {
			MessageUtils.showAlert(this, getString(R.string.error_connection));
		}

		// Ads are shown only on a fresh start, not when the screen is recreated from saved state.
		if (savedInstanceState == null) {
			displayAds();
		}

	}

	/**
	 * Fetches one page of videos in the background and hands it to the activity; each instance
	 * puts a new ProgressDialog in the activity's field, but only page 1 shows it.
	 */
	class VideoListTask extends AsyncTask<Void, Integer, ArrayList<VideoItem>> {
		private Context context;

		public VideoListTask(Context context) {
			this.context = context;
			progressDialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			if (page <= 1) {
				progressDialog.setMessage(context.getString(R.string.al_wait));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected ArrayList<VideoItem> doInBackground(Void... params) {
			// Stays empty if both sources fail, which showResults treats the same as the last
			// page.
			ArrayList<VideoItem> video = new ArrayList<VideoItem>();
			String config = AppPreferences.getInstance().getConfig(context);

			// Any exception here, while building the URL or reading and parsing the page, retries
			// with config part 4 in place of part 3; config part 5 ends both URLs.
			try {
				String url =  decodeUrlPart(AppUtils.getConfigPart(config, 3))
						+ language + getString(R.string.ba) + language + getString(R.string.db) + page
						+ decodeUrlPart(AppUtils.getConfigPart(config, 5));

				video = parseVideoList(url);
			} catch (Exception ex) {
				// fall back to the alternative source
				try {
					String url = decodeUrlPart(AppUtils.getConfigPart(config, 4))
							+ language + getString(R.string.ba)  + language + getString(R.string.db) + page
							+ decodeUrlPart(AppUtils.getConfigPart(config, 5));

					video = parseVideoList(url);
				} catch (Exception ex2) {
				}
			}

			return video;
		}

		@Override
		protected void onPostExecute(ArrayList<VideoItem> result) {
			showResults(result);
		}

		protected void reportProgress(Integer... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * Runs on the UI thread after doInBackground: appends the page to videos, or adopts it as
		 * the first page, then either continues the chain through showVideoList or, on an empty
		 * page, hides the footer and lets the chain end.
		 */
		protected void showResults(ArrayList<VideoItem> values) {
			// The dialog may already be gone, since onPause dismisses it and sets the field to
			// null.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			MessageUtils.log(values.toString() + " size: " + values.size());

			if (videos != null) {
				for (VideoItem videoItem : values) {
					videos.add(videoItem);
				}
			} else {
				videos = values;
			}

			// An empty page starts no task, so no further pages are requested.
			if (values.size() > 0) {

				((MovieLanguagesVideosActivity) context).showVideoList();
			} else {
				runOnUiThread(new Runnable() {
					// no more pages: hide the loading footer
					@Override
					public void run() {
						loadingFooter.setVisibility(View.GONE);
					}
				});

			}

		}

		private String decodeUrlPart(String str) {
			return StringDecoder.decode(str);
		}

		/**
		 * Reads the feed line by line and turns each line into a VideoItem of type 1, whose
		 * placeholder description DurationLoadTask replaces later.
		 */
		private ArrayList<VideoItem> parseVideoList(String url) throws Exception {

			ArrayList<VideoItem> vItemLst = new ArrayList<VideoItem>();

			URL urlFeed = new URL(url);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					urlFeed.openStream()));

			// each line: name**link containing "v=<11-char id>"
			String line = "";
			while ((line = in.readLine()) != null) {

				// A line without '**', without 'v=' in its second part, or with fewer than 11
				// characters after 'v=' throws; the exception leaves this method and the whole
				// page goes to the fallback source. For example 'Title**watch?v=abcdefghijk&x=1'
				// gives title 'Title' and id 'abcdefghijk'.
				String[] lineSplt = line.split("\\*\\*");

				VideoItem vItem = new VideoItem();
				vItem.setTitle(lineSplt[0]);
				vItem.setVideoId(lineSplt[1].split("v=")[1].substring(
						0, 11));
				vItem.setDescription("Loading... Please wait!");
				vItem.setType(1);
				vItemLst.add(vItem);

			}
			in.close();

			return vItemLst;
		}

	}

	/**
	 * Called after each non-empty page: rebuilds the row store and the adapter from the full list,
	 * restores the saved scroll position and starts the duration pass.
	 */
	public void showVideoList() {

		if (videos.size() == 0) {
			MessageUtils.showAlert(this, getString(R.string.sor));
		}

		/** store all video list from web */
		try {
			// Rebuilt from the whole list each time, so rows holds every page loaded so far; new
			// rows carry the placeholder description, since durations are fetched after this.
			MovieRowStore.rows = new String[videos.size()][3];
			for (int i = 0; i < videos.size(); i++) {
				MovieRowStore.rows[i][0] = videos.get(i).getTitle();
				MovieRowStore.rows[i][1] = videos.get(i).getVideoId();
				MovieRowStore.rows[i][2] = videos.get(i).getDescription();
			}
		} catch (Exception ex) {

		}
		/** ************************************************* */

		listView = findViewById(R.id.listVideo);
		// A new adapter over the same videos list; setAdapter resets the scroll, hence the restore
		// right after.
		adapter = new VideoListAdapter(this, videos);

		listView.setAdapter(adapter);
		listView.setSelectionFromTop(savedFirstVisible, savedTop);
		ColorDrawable drawable = new ColorDrawable(getResources().getColor(
				R.drawable.sage));
		listView.setDivider(drawable);
		listView.setDividerHeight(2);

		// The footer was added as not selectable, so clicks reach this only for video rows; the
		// video id travels as LINK_KEY, which MoviePlayActivity loads.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedPosition = position;
				VideoItem videoItem = (VideoItem) listView
						.getItemAtPosition(position);

				Intent target = new Intent(MovieLanguagesVideosActivity.this, MoviePlayActivity.class);
				target.putExtra("LINK_KEY", videoItem.getVideoId());
				target.putExtra("VIDEO_NAME_KEY", videoItem.getTitle());
				startActivity(target);
			}
		});

		MessageUtils.log("======================LoadDetailTask=========================");
		// Stored in runningTask so onDestroy can cancel whichever step of the chain is running.
		runningTask = new DurationLoadTask().execute();

	}

	/**
	 * Fills in durations for videos not yet handled, one network request per video, then starts
	 * the next page.
	 */
	class DurationLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			String description = null;
			// Over a copy: the list that the adapter shows changes on the UI thread only.
			for (final Iterator<VideoItem> it = new ArrayList<VideoItem>(
					MovieLanguagesVideosActivity.this.videos).iterator(); it
					.hasNext();) {

				final VideoItem videoItem = it.next();

				// videos keeps earlier pages, so items from those pages are skipped here.
				if (videoItem.isDurationLoaded()) {
					continue;
				}

				// Marked before the fetch, so each item is tried once even when the fetch fails.
				videoItem.setDurationLoaded(true);

				final String duration = fetchVideoDuration(videoItem.getVideoId());

				// fetchVideoDuration has three outcomes: null for an unreadable feed, an empty
				// string for a video to drop, otherwise the h:m:s text.
				if (duration == null) {
					// the video feed could not be read: the video stays, with no duration
					description = null;
				} else if (duration.length() != 0) {
					description = "Duration: " + duration;
				}

				videoItem.setDescription(description);

				// Changes to videos and the adapter are posted to the UI thread, one post per
				// video.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (duration != null && duration.length() == 0) {
							// Videos with no duration are dropped.
							videos.remove(videoItem);
						}
						// Records the scroll position so showVideoList can restore it when the
						// next page builds a fresh adapter.
						savedFirstVisible = listView.getFirstVisiblePosition();
						View v = listView.getChildAt(0);
						savedTop = (v == null) ? 0 : v.getTop();
						adapter.notifyDataSetChanged();
					}
				});
			}

			return null;
		}

		protected void onPostExecute(Void v) {
			onDetailsLoaded(v);
		}

		/**
		 * Raising page before the new task starts makes that task request the following page.
		 */
		protected void onDetailsLoaded(Void v) {
			super.onPostExecute(v);
			page++;
			// load the next page
			runningTask = new VideoListTask(MovieLanguagesVideosActivity.this).execute();

		}

	}

	public void onDestroy() {
		super.onDestroy();
		// ends the page chain, which would go on loading into this screen
		if (runningTask != null) {
			runningTask.cancel(true);
		}
	}

	/**
	 * Any dialog is dismissed and dropped here, so a page-1 result that arrives later finds the
	 * field null and skips the dismiss.
	 */
	public void onPause() {
		super.onPause();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Reads the whole response body into one string, up to 10000 bytes per read, each chunk
	 * decoded as UTF-8; the loop ends when read returns -1 or 0.
	 */
	public static String fetchText(String url_str) throws Exception {
		URL url = new URL(url_str);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		InputStream inStream = conn.getInputStream();
		String result = "";
		while (true) {
			byte[] buffer = new byte[10000];
			int bytesRead = inStream.read(buffer);
			if (bytesRead <= 0)
				break;
			result += new String(buffer, 0, bytesRead, "UTF-8");
		}
		inStream.close();
		return result;
	}

	/**
	 * Returns "h:m:s" built from the seconds attribute, or "" when a yt:state tag is found, when
	 * there is no duration or one that doesn't parse, or when the feed doesn't know the video
	 * (404); null when the feed can't be read.
	 */
	public static String fetchVideoDuration(String videoId) {
		String feedUrl = "http://gdata.youtube.com/feeds/api/videos/"
				+ videoId;
		try {
			String xml = fetchText(feedUrl);
			// A yt:state tag found after the first character means the video is dropped.
			if (xml.indexOf("<yt:state name='") > 0)
				return "";
			String str = "<yt:duration seconds='";
			int i = str.length();
			int j = xml.indexOf(str);
			// k is the closing quote, and j + i < k requires at least one character between the
			// quotes, so seconds='' falls through to the empty result. For seconds='3725' this
			// returns '1:2:5', without zero padding.
			if (j > 0) {
				int k = xml.indexOf("'", j + i);
				if (j + i < k) {
					int[] time = toHoursMinutesSeconds(Long.parseLong(xml
							.substring(j + i, k)));
					return time[0] + ":" + time[1] + ":" + time[2];
				}
			}
		} catch (FileNotFoundException e) {
			// the video feed does not know the video
		} catch (IOException e) {
			// the video feed could not be read
			return null;
		} catch (Exception e) {

		}
		return "";
	}

	/**
	 * Splits seconds into hours, minutes and seconds: 3725 gives hours 1, remainder 125, minutes
	 * 2, seconds 5.
	 */
	public static int[] toHoursMinutesSeconds(long duration) {
		int hours = (int) duration / 3600;
		int remainder = (int) duration - hours * 3600;
		int mins = remainder / 60;
		remainder = remainder - mins * 60;
		int secs = remainder;
		return new int[] { hours, mins, secs };
	}

}
