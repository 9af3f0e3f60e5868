/*
 * Plain stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry
 * serves. It is not the real map service: nothing is fetched or rendered.
 */
package com.google.android.maps;

/**
 * Moves a MapView: records the centre it was given.
 */
public class MapController {
	private GeoPoint center;

	MapController() {
	}

	public void animateTo(GeoPoint point) {
		this.center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}

	public GeoPoint getCenter() {
		return center;
	}
}
