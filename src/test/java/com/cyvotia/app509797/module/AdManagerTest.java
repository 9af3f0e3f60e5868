/*
 * Checks ad banners as AdManager places them into each screen's ad_marker layout. main starts the
 * app through AppHost, sets the ad type by reflection on AppConfig once the splash has loaded the
 * config, and waits for the main screen. adView reads a screen's private adView field, and banner
 * reads the first child of a visible ad_marker. ads.enabled is switched by editing the Properties
 * object inside the AppProperties instance in place, so the @After method sets it back to "true"
 * for the next test. The ad type tests drive a WebView's client callbacks by hand in place of the
 * web engine.
 */
package com.cyvotia.app509797.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.SplashActivity;
import com.cyvotia.app509797.activity.WebViewActivity;
import com.cyvotia.app509797.config.AppConfig;
import com.cyvotia.app509797.config.AppProperties;
import com.millennialmedia.android.MMAdView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	private AppHost host;

	@After
	public void restoreShippedSettings() throws Exception {
		// The edit below changes the object held by AppProperties.getInstance(), so without this
		// reset a disabled setting would carry into later tests.
		settings().setProperty("ads.enabled", "true");
	}

	@Test
	public void debugBannerShowsOnMainAndEntryScreens() throws Exception {
		Activity main = main("debug");
		// The "debug" type shows its banner as an ImageView.
		assertTrue(banner(main) instanceof ImageView);

		ListView feed = (ListView) main.findViewById(R.id.feedview);
		// Tapping the first feed row opens the entry screen, which shows its own banner as well.
		feed.performItemClick(null, 0, 0);
		Activity entry = host.rest(2000, 10000);
		assertTrue(entry instanceof WebViewActivity);
		assertTrue(banner(entry) instanceof ImageView);
	}

	@Test
	public void aduponBannerComesFromTheServerAndItsLinksOpenOutside() throws Exception {
		Activity main = main("adupon");
		LinearLayout marker = (LinearLayout) main.findViewById(R.id.ad_marker);
		WebView ad = (WebView) adView(main);
		String url = shadowOf(ad).getLastLoadedUrl();
		// The banner's page comes from the local server, with the app id inside the path.
		assertTrue(url, url.startsWith("http://127.0.0.1:18089/adupon/f/1/509797/0/w.320/h.50/"));
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		// Fetching the page directly confirms the server answers it and that it holds a link.
		assertEquals(200, page.getResponseCode());
		try (InputStream in = page.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<a href=\"http://127.0.0.1:18089/\">"));
		}
		// The marker stays hidden until the page has finished loading.
		assertEquals(View.GONE, marker.getVisibility());

		// the web engine's part: the page has loaded, then the user taps its link
		shadowOf(ad).getWebViewClient().onPageFinished(ad, url);
		// Once the page has finished, the marker shows that same WebView.
		assertSame(ad, banner(main));
		// Returning true keeps the WebView from following the link; the app instead starts an
		// ACTION_VIEW intent for it.
		assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://127.0.0.1:18089/"));
		Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://127.0.0.1:18089/", outside.getDataString());
	}

	@Test
	public void sectionTapRefreshesTheBanner() throws Exception {
		Activity main = main("adupon");
		WebView ad = (WebView) adView(main);
		String url = shadowOf(ad).getLastLoadedUrl();
		// Loading a blank page first makes the reload after the tap visible as a change of the
		// last loaded url.
		ad.loadUrl("about:blank");

		ListView sections = (ListView) main.findViewById(R.id.section_list);
		sections.performItemClick(null, 0, 0);
		// A section tap loads the banner's previous url again.
		assertEquals(url, shadowOf(ad).getLastLoadedUrl());
	}

	@Test
	public void eachAdTypeHasItsProvider() throws Exception {
		Activity main = main("debug");
		AdManager ads = SystemManager.getInstance().getAds();
		LinearLayout marker = (LinearLayout) main.findViewById(R.id.ad_marker);
		// A one-element array, because the lambdas may only capture effectively final variables.
		int[] loaded = new int[1];

		setAdType("custom");
		WebView custom = (WebView) ads.createAdView(main, marker);
		ads.showAd(custom, () -> loaded[0]++);
		String page = shadowOf(custom).getLastLoadedUrl();
		assertEquals("file:///android_asset/custom_ad_tag.html", page);
		// Opening the asset throws if the page the custom ad loads is not shipped.
		main.getAssets().open("custom_ad_tag.html").close();
		// The custom ad reports loaded only after its page has finished, not when showAd returns.
		assertEquals(0, loaded[0]);
		shadowOf(custom).getWebViewClient().onPageFinished(custom, page);
		assertEquals(1, loaded[0]);

		setAdType("millennial");
		View millennial = ads.createAdView(main, marker);
		ads.showAd(millennial, () -> loaded[0]++);
		// The millennial view is asked for an ad, and its loaded callback has already run by the
		// time showAd returns.
		assertTrue(((MMAdView) millennial).isAdCalled());
		assertEquals(2, loaded[0]);

		setAdType("unknown");
		View none = ads.createAdView(main, marker);
		ads.showAd(none, () -> loaded[0]++);
		// An unknown type yields a plain View whose callback never runs, so the count stays 2.
		assertSame(View.class, none.getClass());
		assertEquals(2, loaded[0]);
	}

	@Test
	public void noBannerWhenAdsAreOff() throws Exception {
		host = new AppHost();
		host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		// The setting changes after start but before the splash moves on, so it is in effect when
		// main is built.
		settings().setProperty("ads.enabled", "false");
		Activity main = host.rest(3000, 30000);
		LinearLayout marker = (LinearLayout) main.findViewById(R.id.ad_marker);
		assertEquals(View.GONE, marker.getVisibility());
		assertEquals(0, marker.getChildCount());
		// the section listener has no banner to refresh
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 0, 0);

		AdManager ads = SystemManager.getInstance().getAds();
		settings().setProperty("ads.enabled", "true");
		// With ads enabled again, an empty ad type alone has to turn them off.
		setAdType("");
		ads.stop(main);
		// Stopping and starting again makes the manager evaluate the settings anew.
		ads.start(main);
		assertFalse(ads.isAdsEnabled());

		setAdType("debug");
		ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, even a valid type leaves ads disabled.
		shadowOf(network).setActiveNetworkInfo(null);
		ads.stop(main);
		ads.start(main);
		assertFalse(ads.isAdsEnabled());
	}

	/** Starts the app with the given ad type, set once the splash has loaded the config. */
	private Activity main(String adType) throws Exception {
		host = new AppHost();
		host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		setAdType(adType);
		return host.rest(3000, 30000);
	}

	private static void setAdType(String adType) throws Exception {
		// setAdType is not public, so it is invoked by reflection on the loaded config.
		Method set = AppConfig.class.getDeclaredMethod("setAdType", String.class);
		set.setAccessible(true);
		set.invoke(SystemManager.getInstance().getConfiguration().getAppConfig(), adType);
	}

	private static Properties settings() throws Exception {
		Field properties = AppProperties.class.getDeclaredField("properties");
		properties.setAccessible(true);
		return (Properties) properties.get(AppProperties.getInstance());
	}

	/** The screen's banner, shown or not. */
	private static View adView(Activity screen) throws Exception {
		// Looked up on the screen's own class, so the field must be declared there and not
		// inherited.
		Field adView = screen.getClass().getDeclaredField("adView");
		adView.setAccessible(true);
		return (View) adView.get(screen);
	}

	/** The banner the screen's ad_marker shows, once shown. */
	private static View banner(Activity screen) {
		LinearLayout marker = (LinearLayout) screen.findViewById(R.id.ad_marker);
		// Asserting visibility makes any call made before the banner is shown fail.
		assertEquals(View.VISIBLE, marker.getVisibility());
		return marker.getChildAt(0);
	}
}
