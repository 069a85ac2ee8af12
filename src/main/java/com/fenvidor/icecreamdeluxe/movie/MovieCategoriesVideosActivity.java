/*
 * Shows the videos of one category. On create it reads the category name from the intent, and if
 * the network is up LoadMoviesTask downloads a line-based list in the background, trying a second
 * source when the first fails. Back on the UI thread the result becomes the movies field, and
 * setupListView copies it into MovieRowStore.rows, binds it to the list and starts
 * LoadDurationsTask. That task reads each video's feed through getVideoDuration, writes the
 * duration into the item's description and removes items whose feed gives an empty result. A click
 * on a row opens MoviePlayActivity with the row's video ID and title.
 */
package com.fenvidor.icecreamdeluxe.movie;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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

public class MovieCategoriesVideosActivity extends AdsActivityBase {
	
	public Context context;
	int count = 0;
	private String categoryName;
	/**
	 * Set only by showMovies and null until then, so setupListView and LoadDurationsTask must run
	 * after the load task has finished.
	 */
	private ArrayList<VideoItem> movies;
	/**
	 * Created by the LoadMoviesTask constructor; onPause and showMovies both dismiss it and set it
	 * to null.
	 */
	private ProgressDialog progressDialog;
	private VideoListAdapter adapter;
	private ListView listView;
	/**
	 * Set to the clicked row's index just before the player opens; being static, it outlives this
	 * activity instance.
	 */
	public static int selectedPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_activity_videos);
		if(AdsSettings.isAdmobEnabled()){
			setupBanner(AdsSettings.getAdmobBannerId(), Gravity.CENTER, Gravity.TOP, R.id.flayout);
		}
		context = this;
		Bundle getBundle = this.getIntent().getExtras();
		// The starting intent must carry extras with MOVIE_D_KEY, since getExtras returning null
		// would make this line throw.
		categoryName = getBundle.getString("MOVIE_D_KEY");
		String message = "Category: " + categoryName;
		this.setTitle(message);
		initAdViews();
		requestAds();
		// With no network only a message is shown, movies stays null and the list is never set up.
		if(AppUtils.isNetworkAvailable(this)){
			new LoadMoviesTask(this).execute();
		}else{
			MessageUtils.showMessage(this, getString(R.string.error_connection));
		}
		// A null state means a first start, so ads are shown once and not again when the activity
		// is recreated.
		if (savedInstanceState == null) {
			displayAds();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setupListView() {
		// An empty list, for example when both sources failed, still gets an empty adapter after
		// the message.
		if (movies.size() == 0){
			MessageUtils.showMessage(this, getString(R.string.sor));
		}
		try {
			// Each row holds title, video ID and description in that order; the descriptions are
			// still the placeholder text because durations load later. Any exception here is
			// ignored.
			MovieRowStore.rows = new String[movies.size()][3];
			for (int i = 0; i < movies.size(); i++) {
				MovieRowStore.rows[i][0] = movies.get(i).getTitle();
				MovieRowStore.rows[i][1] = movies.get(i).getVideoId();
				MovieRowStore.rows[i][2] = movies.get(i).getDescription();
			}
		} catch (Exception e) {
		}
		// setup the adapter
		this.listView = findViewById(R.id.listVideo);
		// Rows fade in over 150 ms while sliding in from 90% of their own size over 300 ms.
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
		// The 0.5 delay starts each row half an animation length after the previous one.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		listView.setLayoutAnimation(controller);
		adapter = new VideoListAdapter(this, movies);
		listView.setAdapter(adapter);
		Drawable d = new ColorDrawable(getResources().getColor(R.drawable.sage));
		listView.setDivider(d);
		listView.setDividerHeight(1);
		// Listen for item click
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				selectedPosition = position;
				// The row is read back from the adapter rather than from movies.
				VideoItem video = (VideoItem) listView.getItemAtPosition(position);
				Intent playMovieIntent = new Intent(MovieCategoriesVideosActivity.this, MoviePlayActivity.class);
				playMovieIntent.putExtra("LINK_KEY", video.getVideoId());
				playMovieIntent.putExtra("VIDEO_NAME_KEY", video.getTitle());
				startActivity(playMovieIntent);
			}
		});
		MessageUtils.log("======================LoadDetailTask=========================");
		// Started only after the adapter is set, because the durations task calls
		// adapter.notifyDataSetChanged for each item.
		new LoadDurationsTask().execute();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closing the dialog here keeps it from outliving the window; showMovies checks for null
		// afterwards.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Reads the whole body in chunks of up to 10000 bytes, each converted from UTF-8 and appended,
	 * until read returns -1 or 0. A 404 makes getInputStream throw FileNotFoundException.
	 */
	public static String fetchContent(String urlString) throws Exception {
	    URL url = new URL(urlString);
	    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	    InputStream in = connection.getInputStream();
	    int len = -1;
	    String str="";
	    do{
	    	byte[] buffer = new byte[10000];
	        len = in.read(buffer);
	        if (len > 0) {
	            str=str+new String(buffer,0,len,"UTF-8");
	        }
	    }while(len>0);
	    in.close();
	    return str;
	}

	/**
	 * Returns "h:m:s" without zero padding, for example 3725 seconds gives "1:2:5". It returns ""
	 * when the feed has a yt:state element, has no duration or one that doesn't parse, or doesn't
	 * know the video (404), and null when the feed can't be read.
	 */
	public static String getVideoDuration(String videoID) {
	    String feedURL = "http://gdata.youtube.com/feeds/api/videos/" + videoID;
	    String vidDuration = "";
	    try {
	        	String rawXML = fetchContent(feedURL);
	            String pattern1 = "<yt:state name='";
	            int idx1 = rawXML.indexOf(pattern1);
	            // Only a match after position 0 counts; then the lookup ends with an empty result.
	            if (idx1 > 0) {
	                return vidDuration;
	            }
	            String pattern = "<yt:duration seconds='";
	            int pattern_len = pattern.length();
	            int idx = rawXML.indexOf(pattern);
	            if (idx > 0) {
	                // The value runs up to the next single quote; for seconds='90' the substring
	                // is "90", which gives 0:1:30.
	                int idx2 = rawXML.indexOf("'", idx + pattern_len);
	                // An empty value leaves the result empty; a non-numeric one makes parseLong
	                // throw, and the last catch also returns empty.
	                if (idx + pattern_len < idx2) {
	                    long seconds =Long.parseLong(rawXML.substring(idx + pattern_len, idx2));
	                    int[] durations=splitDuration(seconds);
	                    vidDuration=durations[0]+":"+durations[1]+":"+durations[2];
	                }
	            }
	    } catch (FileNotFoundException e) {
	        // the video feed does not know the video
	    } catch (IOException e) {
	        // the video feed could not be read
	        return null;
	    } catch (Exception e) {
	        
	    }	
	    return vidDuration;
	   }
	/**
	 * Splits seconds with int arithmetic. For example, 7384 gives 2 hours and leaves 184, which
	 * gives 3 minutes and 4 seconds.
	 */
	public static int[] splitDuration(long duration){
		int hour=(int)duration/3600;
		duration=(int)duration-hour*3600;
		int min=(int)duration/60;
		int sec=(int)duration-min*60;
		return new int[]{hour,min,sec};
	}
	
	/**
	 * Must be created on the UI thread, because its constructor builds the dialog from the
	 * context.
	 */
	class LoadMoviesTask extends AsyncTask<Void, Integer, ArrayList<VideoItem>> {
		private Context context;

		public LoadMoviesTask(Context context) {
			this.context = context;
			// Writes the activity's dialog field, so each new task replaces any earlier dialog.
			progressDialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("Loading... Please wait.");
			// Not cancelable, so it stays until showMovies or onPause dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ArrayList<VideoItem> doInBackground(Void... params) {
			return buildMovieList();
		}

		protected void reportProgress(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		protected ArrayList<VideoItem> buildMovieList() {
			ArrayList<VideoItem> movieList = new ArrayList<VideoItem>();
			 // Parts 1, 2 and 5 of this stored config string are taken and decoded below.
			 String stockUrls = AppPreferences.getInstance().getConfig(context);
			 
			 try {
				 // The address is decoded part 1, then categoryName, then decoded part 5. Any
				 // exception, including a malformed line in parseMovieList, moves on to the second
				 // source.
				 movieList = parseMovieList(StringDecoder.decode(AppUtils.getConfigPart(stockUrls, 1)) + categoryName + StringDecoder.decode(AppUtils.getConfigPart(stockUrls, 5)));
			 } catch (Exception e) {
				 // fall back to the second source
				 try {
	        		// Same shape with part 2; if this also fails, the empty list created above is
	        		// returned.
	        		movieList = parseMovieList(StringDecoder.decode(AppUtils.getConfigPart(stockUrls, 2)) + categoryName + StringDecoder.decode(AppUtils.getConfigPart(stockUrls, 5)));
				 } catch (Exception ex) {
				}
			 }
			 return movieList;
		}

		protected void showMovies(ArrayList<VideoItem> movies) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Must be set before setupListView, which reads movies at once.
			MovieCategoriesVideosActivity.this.movies = movies;
			((MovieCategoriesVideosActivity) context).setupListView();
		}

		private ArrayList<VideoItem> parseMovieList(String urlstr)throws Exception {
			ArrayList<VideoItem> movieList = new ArrayList<VideoItem>();
			URL url = new URL(urlstr);
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				// Each line is split on "**": part 0 is the title, and part 1 holds the link.
				String[] arr = inputLine.split("\\*\\*");
				VideoItem video = new VideoItem();
				video.setTitle(arr[0]);
				// The ID is the 11 characters after the first "v=", so "watch?v=ABCDEFGHIJK&t=1"
				// gives "ABCDEFGHIJK". A line lacking "**" or "v=", or with fewer than 11
				// characters after it, throws and aborts this whole source.
				video.setVideoId(arr[1].split("v=")[1].substring(0, 11));
				// Placeholder until LoadDurationsTask replaces it.
				video.setDescription("Loading... Please wait!");
				video.setType(1);
				movieList.add(video);
			}
			in.close();
			return movieList;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			reportProgress(values);
		}

		@Override
		protected void onPostExecute(ArrayList<VideoItem> result) {
			// Runs on the UI thread, so showMovies can touch views.
			showMovies(result);
		}

	}

	class LoadDurationsTask extends AsyncTask<Void, Void, Void> {		

	    @Override
	    protected Void doInBackground(Void... params) {
	        // Throw the heavy code in here. This happens off of the UI thread.	        
	    	loadDurations();
	    	return null;
	    }

	    @Override
	    protected void onPostExecute(Void result) {
	    	finishLoading(result);
	    }

		protected void finishLoading(Void result) {
			super.onPostExecute(result);
		}
		
		protected void onPreExecute(){
			super.onPreExecute();
		}

		protected Void loadDurations() {
			// keeps the last found duration between items, or null after a failed read
			String durationStr = null;
			
			// Runs off the UI thread, one network request per item, over a copy: the list the
			// adapter shows changes on the UI thread only.
			Iterator<VideoItem> it = new ArrayList<VideoItem>(movies).iterator();
			while(it.hasNext()){
				final VideoItem item = it.next();
				// Blocks on one network read per item, in list order.
				final String duration = MovieCategoriesVideosActivity.getVideoDuration(item.getVideoId());
				if(duration == null){
					// the video feed could not be read: the item stays, with no duration
					durationStr = null;
				}else if(duration.length()!=0){
					durationStr = "Duration: " + duration;
				}
				// For an empty duration, durationStr still holds the previous item's text or null,
				// but that item is removed on the UI thread below.
				item.setDescription(durationStr);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An empty result comes from a state element, a 404 or no usable duration,
						// and such items leave the list; items with null stay.
						if (duration != null && duration.length() == 0) {
							movies.remove(item);
						}
						// The list refreshes after every item, so durations appear one by one.
						adapter.notifyDataSetChanged();
					}
				});
		      
		    }
			return null;
			
		}
	}

}
