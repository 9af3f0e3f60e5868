/*
 * Plain stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry
 * serves. It is not the real map service: nothing is fetched or rendered.
 */
package com.google.android.maps;

/**
 * One marked point of an ItemizedOverlay, with a title.
 */
public class OverlayItem {
	private final String title;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
