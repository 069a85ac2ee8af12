/*
 * Draws each item on the platform's two-line row and reuses recycled rows. Every field is rebound
 * on each call, so a row reused from a video never keeps its description when it shows a category.
 */
package com.fenvidor.icecreamdeluxe.movie.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each item's title and, for video rows (type 1), its description under it. The list is
 * kept, not copied, so changes to it show after notifyDataSetChanged.
 */
public class VideoListAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Not final so that setItems can swap it; a null list makes getCount throw.
	 */
	private ArrayList<VideoItem> items;

	public VideoListAdapter(Context context, ArrayList<VideoItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(ArrayList<VideoItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so click listeners receive the position number as the id as
		// well.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		VideoItem item = items.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.getTitle());
		TextView description = row.findViewById(android.R.id.text2);
		description.setText(item.getDescription());
		// GONE rather than INVISIBLE, so category rows shrink to a single line.
		description.setVisibility(item.getType() == 1 ? View.VISIBLE : View.GONE);
		return row;
	}
}
