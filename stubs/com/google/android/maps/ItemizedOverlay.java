/*
 * Plain stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry
 * serves. It is not the real map service: nothing is fetched or rendered.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An Overlay of OverlayItems that a subclass supplies through size() and createItem(int);
 * populate() reads them in.
 */
public abstract class ItemizedOverlay extends Overlay {
	private final Drawable defaultMarker;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the marker's bounds so that its bottom centre is at (0, 0).
	 */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	/**
	 * Reads size() and createItem(int) again.
	 */
	protected final void populate() {
		items.clear();
		for (int i = 0, count = size(); i < count; i++) {
			items.add(createItem(i));
		}
	}

	public final OverlayItem getItem(int position) {
		return items.get(position);
	}

	public Drawable getDefaultMarker() {
		return defaultMarker;
	}
}
