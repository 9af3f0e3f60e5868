/*
 * Each test builds a new AppHost, opens an entry from a feed row, and hands links to the WebView's
 * client the way a tapped link would. It then reads the next activity the app asked for, or lets
 * the host carry on. Audio runs on Robolectric's ShadowMediaPlayer, which is told the episode's
 * length before playing. next() takes each started intent off the shadow application's queue, so
 * consecutive calls see consecutive launches.
 */
package com.cyvotia.app509797.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The entry screen reached from the main screen's feed, its links and the audio they play; also
 * used by the video and map tests to reach their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryScreenTest {

	/**
	 * All three urls are on the port AppHost serves on.
	 */
	static final String FEED = "http://127.0.0.1:18089/feeds/news.xml";
	static final String PODCAST = "http://127.0.0.1:18089/articles/podcast.html";
	static final String EPISODE = "http://127.0.0.1:18089/media/episode1.mp3";

	/** Starts the app, taps the row of the main screen's feed and returns the entry screen. */
	static WebViewActivity openEntry(AppHost host, int row) throws Exception {
		Activity main = host.run(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), 3000, 30000);
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		// The row view is built by the adapter, so a row need not be laid out to be tapped.
		feed.performItemClick(feed.getAdapter().getView(row, null, feed), row, row);
		// The cast fails the test if the tap leaves any screen other than the entry screen last
		// started.
		return (WebViewActivity) host.rest(1000, 10000);
	}

	/** The html the entry screen's WebView shows. */
	private static String page(Activity entry) {
		// The entry screen fills its WebView through loadDataWithBaseURL, so the html is read from
		// that call.
		return shadowOf((WebView) entry.findViewById(R.id.web_view_activity_web_view)).getLastLoadDataWithBaseURL().data;
	}

	/** Hands the url to the page's client as the WebView does when the link is tapped. */
	private static boolean tap(Activity entry, String url) {
		WebView web = (WebView) entry.findViewById(R.id.web_view_activity_web_view);
		// The client's result is returned: true means the app took the link itself.
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	/** Taps the page's link of the scheme and goes on until the app rests. */
	static Activity follow(AppHost host, Activity entry, String scheme) throws Exception {
		// Finds the first href whose value starts with the scheme and runs up to the closing
		// quote. The scheme is put into the pattern as is, so it must hold no regex characters.
		Matcher link = Pattern.compile("href=\"(" + scheme + "[^\"]*)\"").matcher(page(entry));
		assertTrue(link.find());
		assertTrue(tap(entry, link.group(1)));
		// When the link starts no new screen, rest returns the entry itself.
		return host.rest(1000, 10000);
	}

	/** Plays the podcast entry's audio from its link; returns the playback notification. */
	static Notification playPodcast(AppHost host) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The media info gives the stream 60000 ms of length and no preparation delay. It is
		// registered before the entry opens, so the player can prepare the episode url.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(EPISODE)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		WebViewActivity entry = openEntry(host, 0);
		// The audio link plays in place: no new screen is started.
		assertTrue(follow(host, entry, "playaudio://") == entry);
		assertTrue(entry.audioPlayer.isPlaying());
		// The playback notification is posted under the id of the audio_service_started string
		// resource.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.string.audio_service_started);
	}

	private static Intent next() {
		// Null when the app has asked for no activity since the last call.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void feedRowOpensEntryPageWithItsLinkAndBanner() throws Exception {
		WebViewActivity entry = openEntry(new AppHost(), 0);

		String page = page(entry);
		assertTrue(page, page.contains("<h3>Morning podcast: the week ahead</h3>"));
		assertTrue(page, page.contains("<p>Anna Berg</p>"));
		assertTrue(page, page.contains("A short audio briefing on the week ahead."));
		// The link carries the episode url Uri-encoded after the scheme.
		assertTrue(page, page.contains("href=\"playaudio://" + Uri.encode(EPISODE) + "\""));
		// The podcast entry offers neither a video nor a map link.
		assertTrue(page, !page.contains("playvideo://") && !page.contains("showmap://"));
		ViewGroup banner = (ViewGroup) entry.findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner is shown and holds exactly one view.
		assertEquals(1, banner.getChildCount());
	}

	@Test
	public void linksRouteByScheme() throws Exception {
		Activity entry = openEntry(new AppHost(), 2);

		// The leading space and mixed case still route: the scheme is matched without regard to
		// case or surrounding space.
		assertTrue(tap(entry, " PlayVideo://http%3A%2F%2Fh%2Fv.mp4"));
		assertEquals(VideoViewActivityNew.class.getName(), next().getComponent().getClassName());
		assertTrue(tap(entry, "SHOWMAP://1,2"));
		assertEquals(MapViewActivity.class.getName(), next().getComponent().getClassName());

		// any other link goes to the app that views it, and nowhere when none does
		String other = "http://example.com/more.html";
		assertTrue(tap(entry, other));
		assertNull(next());
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "com.example.browser.Browser";
		// Registering a resolver for the view intent makes the same link start it.
		shadowOf(entry.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(other)), browser);
		assertTrue(tap(entry, other));
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(other, view.getDataString());
	}

	@Test
	public void linksTurnBackIntoTheirUrlAndPoint() throws Exception {
		Activity entry = openEntry(new AppHost(), 2);

		// The comma, query and already-escaped %20 must come back exactly as given, so the url is
		// decoded once only.
		tap(entry, "playvideo://" + Uri.encode("http://h/v.mp4?a=1,2&b=%20"));
		assertEquals("http://h/v.mp4?a=1,2&b=%20", next().getStringExtra("url"));
		// The trailing space is dropped, and the point splits at the comma into lat and long.
		tap(entry, "showmap://-33.8568,151.2153 ");
		Intent map = next();
		assertEquals("-33.8568", map.getStringExtra("lat"));
		assertEquals("151.2153", map.getStringExtra("long"));
		// The caption is the entry's title, taken from row 2.
		assertEquals("New park opens by the river", map.getStringExtra("caption"));
	}

	@Test
	public void audioLinkPlaysStreamAndNotificationLeadsBackToEntry() throws Exception {
		// The notification's content intent is a PendingIntent; its saved intent is the one it
		// would start.
		Intent target = shadowOf(playPodcast(new AppHost()).contentIntent).getSavedIntent();

		// The notification goes through FeedLaunchActivity with the feed and entry urls rather
		// than straight to the entry screen.
		assertEquals(FeedLaunchActivity.class.getName(), target.getComponent().getClassName());
		assertEquals(FEED, target.getStringExtra("url"));
		assertEquals(PODCAST, target.getStringExtra("entry_url"));
	}

	@Test
	public void notificationReopensTheEntry() throws Exception {
		AppHost host = new AppHost();
		Intent target = shadowOf(playPodcast(host).contentIntent).getSavedIntent();

		// Runs the notification's intent on the same host, as a tap on it would.
		WebViewActivity entry = (WebViewActivity) host.run(target, 1000, 10000);

		Activity launch = host.started.get(host.started.size() - 2).get();
		// The launch screen is the one started just before the entry screen, and it has finished
		// after handing off.
		assertTrue(launch instanceof FeedLaunchActivity && launch.isFinishing());
		assertEquals(PODCAST, entry.entryUrl);
		assertTrue(page(entry).contains("<h3>Morning podcast: the week ahead</h3>"));
	}

	@Test
	public void launchFromNotificationDownloadsFeedNotYetStored() throws Exception {
		// A fresh host has not loaded this feed, so the launch screen must download it before it
		// can find the festival entry.
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class)
				.putExtra("url", FEED).putExtra("entry_url", "http://127.0.0.1:18089/articles/festival.html");

		Activity entry = new AppHost().run(launch, 1000, 10000);

		assertTrue(page(entry).contains("<h3>Video: harbour lights festival</h3>"));
	}
}
