package com.cyvotia.app509797.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;
import com.cyvotia.app509797.overlay.ItemOverlay;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The map screen opened from an entry's showmap:// link, and its address search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapViewActivityTest.GeocodingService.class)
public class MapViewActivityTest {

	/**
	 * The host's geocoding service: it answers the addresses the test gives it (Robolectric's
	 * ShadowGeocoder holds them per Geocoder, and the screen makes its own).
	 */
	@Implements(Geocoder.class)
	public static class GeocodingService {
		/**
		 * Static, so one list answers every Geocoder instance, including the one the screen
		 * creates for itself; tests fill it before clicking the menu.
		 */
		static final List<Address> addresses = new ArrayList<>();
		static double[] asked;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Records latitude, longitude and maxResults together as doubles, so the test can
			// check the exact point that was geocoded.
			asked = new double[] {latitude, longitude, maxResults};
			return addresses;
		}
	}

	private MapViewActivity openMap() throws Exception {
		AppHost host = new AppHost();
		GeocodingService.addresses.clear();
		// Clears the shared answers first, so an address left by an earlier test cannot leak into
		// this one.
		return (MapViewActivity) EntryScreenTest.follow(host, EntryScreenTest.openEntry(host, 2), "showmap://");
	}

	@Test
	public void mapLinkCentresOnThePointAndFindsItsAddress() throws Exception {
		MapViewActivity map = openMap();

		MapView view = (MapView) map.findViewById(R.id.feed_map_view);
		// The map centre is in microdegrees: 51507400 E6 is 51.5074 degrees, the same latitude the
		// geocoder is later asked about.
		assertEquals(51507400, view.getController().getCenter().getLatitudeE6());
		assertEquals(-127800, view.getController().getCenter().getLongitudeE6());
		ItemOverlay marker = (ItemOverlay) view.getOverlays().get(0);
		assertEquals("New park opens by the river", marker.getItem(0).getTitle());
		assertEquals(R.drawable.maps_icon, shadowOf(marker.getDefaultMarker()).getCreatedFromResId());

		Address park = new Address(Locale.UK);
		park.setAddressLine(0, "1 River Walk");
		park.setLocality("London");
		GeocodingService.addresses.add(park);
		assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));

		// A delta of 0 demands exact equality between the map point and the geocoded coordinates.
		assertEquals(51.5074, GeocodingService.asked[0], 0);
		assertEquals(-0.1278, GeocodingService.asked[1], 0);
		Intent search = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		// The address line and the locality are joined with a space into a geo: search query.
		assertEquals("geo:0,0?q=1 River Walk London", search.getDataString());
	}

	@Test
	public void pointWithoutAddressOpensNothing() throws Exception {
		MapViewActivity map = openMap();

		assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));

		// With the address list empty, the menu click still reports handled but starts no
		// activity.
		assertNull(shadowOf(map).getNextStartedActivity());
	}
}
