/*
 * Mutable row model that the list screens fill and VideoListAdapter draws; every field starts as
 * null, 0 or false until it is set.
 */
package com.fenvidor.icecreamdeluxe.movie.base;

/**
 * One row of a list: a category or language (type 0) or a video (type 1).
 */
public class VideoItem {

	private String title;
	private String videoId;
	private String description;
	/**
	 * VideoListAdapter shows the description only for 1; any other value is drawn like 0.
	 */
	private int type;
	/**
	 * Nothing in this class sets it, so it stays false until a caller does.
	 */
	private boolean durationLoaded;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isDurationLoaded() {
		return durationLoaded;
	}

	public void setDurationLoaded(boolean durationLoaded) {
		this.durationLoaded = durationLoaded;
	}
}
