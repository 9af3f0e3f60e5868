/*
 * Plain holder for one feed row's views together with its entity and URL, whose public fields
 * callers set and read directly.
 */
package com.cyvotia.app509797.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app509797.feed.components.Entity;

public final class ViewHolder {
	public ViewGroup row;
	public String url = "";
	public TextView title;
	public TextView summary;
	public TextView authorName;
	public TextView pubDate;
	public ImageView movieIcon;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public Entity entry;
	public ImageView imageView;
}
