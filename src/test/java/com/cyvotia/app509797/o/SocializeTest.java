/*
 * Checks the app's Socialize integration: the album image screen wraps its content in a bar with
 * the caption, and the Socialize config carries the app's keys. The entity loader named in that
 * config opens a shared entry as a web page. A second test calls WebViewEntityLoader.canLoad
 * directly with entries whose article or feed is not served, or whose feed is empty. Each test
 * starts the app through AppHost from the splash screen and then turns social features on in
 * AppConfig.
 */
package com.cyvotia.app509797.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.AlbumImageActivity;
import com.cyvotia.app509797.activity.SplashActivity;
import com.cyvotia.app509797.activity.WebViewActivity;
import com.socialize.Socialize;
import com.socialize.config.SocializeConfig;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocializeTest {

	/**
	 * The feed URL, stored as an entity's metadata; PODCAST is used as the entity key.
	 */
	private static final String NEWS = "http://127.0.0.1:18089/feeds/news.xml";
	private static final String PODCAST = "http://127.0.0.1:18089/articles/podcast.html";

	/**
	 * Kept so later steps can wait on the screens the started app opens.
	 */
	private AppHost host;

	@Test
	public void albumImageShowsTheBarAndTheSdkOpensAStoredEntry() throws Exception {
		Activity main = start();
		((SlidingDrawer) main.findViewById(R.id.slider)).open();
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
		// Waits for the second section's screen, which holds the album grid clicked next.
		host.rest(2000, 10000);
		((GridView) main.findViewById(R.id.albumview)).performItemClick(null, 0, 0);
		Activity image = host.rest(2000, 10000);

		assertTrue(image instanceof AlbumImageActivity);
		// The bar wraps the screen: its first child is the album flipper itself and its second is
		// the caption from the intent's caption extra.
		LinearLayout bar = (LinearLayout) ((ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(image.findViewById(R.id.album_content_flipper), bar.getChildAt(0));
		assertEquals(image.getIntent().getStringExtra("caption"), ((TextView) bar.getChildAt(1)).getText().toString());
		SocializeConfig config = Socialize.getSocialize().getConfig();
		assertEquals("demo-socialize-consumer-key", config.getProperty(SocializeConfig.CONSUMER_KEY));
		assertEquals("demo-facebook-app-id", config.getProperty(SocializeConfig.FACEBOOK_APP_ID));

		// the SDK's part: it builds the loader the config names and hands it a shared entry
		SocializeEntityLoader loader = (SocializeEntityLoader) Class.forName(config.getProperty("socialize.entity.loader")).getDeclaredConstructor().newInstance();
		Entity entry = entity(PODCAST, NEWS);
		assertTrue(loader.canLoad(image, entry));
		// Loading the entry opens a web screen whose page is loaded with the entry key as its base
		// URL.
		loader.loadEntity(image, entry);
		Activity screen = host.rest(2000, 10000);
		assertTrue(screen instanceof WebViewActivity);
		assertEquals(PODCAST, shadowOf((WebView) screen.findViewById(R.id.web_view_activity_web_view)).getLastLoadDataWithBaseURL().baseUrl);
	}

	@Test
	public void loaderRefusesAnEntityItCannotFind() throws Exception {
		Activity main = start();
		WebViewEntityLoader loader = new WebViewEntityLoader();
		assertTrue(loader.canLoad(main, entity(PODCAST, NEWS)));
		assertFalse(loader.canLoad(main, entity("http://127.0.0.1:18089/articles/gone.html", NEWS)));
		assertFalse(loader.canLoad(main, entity(PODCAST, "http://127.0.0.1:18089/feeds/gone.xml")));
		// An empty feed is refused just like a feed that is not served.
		assertFalse(loader.canLoad(main, entity(PODCAST, "")));
	}

	/** Starts the app with the Socialize bar on, as config.json's socialize_enabled would. */
	private Activity start() throws Exception {
		host = new AppHost();
		Activity main = host.run(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), 3000, 30000);
		// Set after the splash run, so it reaches only screens opened afterwards, such as the
		// album image screen.
		SystemManager.getInstance().getConfiguration().getAppConfig().setSocialEnabled(true);
		return main;
	}

	private static Entity entity(String key, String feed) {
		Entity entity = Entity.newInstance(key, "shared");
		// The feed URL goes in the metadata; canLoad refuses an entry whose feed is not served or
		// is empty.
		entity.setMetaData(feed);
		return entity;
	}
}
