/*
 * Opens the About section, fourth in the drawer, and checks its PhoneGapTabActivity: the title,
 * the ad marker and the section list. It also checks the web page its nested activity group loads
 * from bundled assets. Robolectric cannot start activities embedded through a
 * LocalActivityManager, so the EmbeddedActivities shadow, installed for the whole class by
 * @Config, builds and resumes them itself and records them by id for getActivity. Each test sets
 * the ad type by reflection after the splash starts and before the host rests.
 */
package com.cyvotia.app509797.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.SplashActivity;
import com.cyvotia.app509797.config.AppConfig;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HtmlSectionTest.EmbeddedActivities.class)
public class HtmlSectionTest {

	/**
	 * The system's part of an ActivityGroup, which Robolectric cannot do (its ActivityThread cannot
	 * launch an embedded activity): creates and resumes the activity of the intent, as the group's
	 * LocalActivityManager would, and hands back its window.
	 */
	@Implements(LocalActivityManager.class)
	public static class EmbeddedActivities {
		/**
		 * Robolectric makes one shadow per LocalActivityManager, so ids are kept per manager and
		 * the tab activity's ids and the group's do not clash.
		 */
		private final Map<String, Activity> activities = new HashMap<>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Runs create, start and resume at once, so the embedded activity is ready when the
			// caller reads its window.
			Activity activity = Robolectric.buildActivity(type, intent).create().start().resume().get();
			// A later start with the same id replaces the earlier activity.
			activities.put(id, activity);
			return activity.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			// Null for an id never started in this manager.
			return activities.get(id);
		}
	}

	private AppHost host;

	@Test
	public void aboutSectionShowsTheBundledPageInItsTab() throws Exception {
		PhoneGapTabActivity html = openAbout("debug");

		assertEquals("About", ((TextView) html.findViewById(R.id.slider_text)).getText().toString());
		LinearLayout adMarker = (LinearLayout) html.findViewById(R.id.ad_marker);
		// With ad type debug, the marker is shown and holds an image.
		assertEquals(View.VISIBLE, adMarker.getVisibility());
		assertTrue(adMarker.getChildAt(0) instanceof ImageView);
		assertEquals(4, ((ListView) html.findViewById(R.id.section_list)).getAdapter().getCount());

		// the tab host's part: the tab's content starts in the tab activity's own activity manager
		Intent tab = shadowOf(shadowOf(html.getTabHost()).getSpecByTag("PhoneGapActivityGroup")).getContentAsIntent();
		// Goes through the shadow above; the group it creates has PhoneGapActivity in its own
		// manager, which the next two lines read back.
		html.getLocalActivityManager().startActivity("PhoneGapActivityGroup", tab);
		ActivityGroup group = (ActivityGroup) html.getLocalActivityManager().getActivity("PhoneGapActivityGroup");
		Activity page = group.getLocalActivityManager().getActivity("PhoneGapActivity");
		assertEquals("About", page.getIntent().getStringExtra("section"));
		// The group shows the page by placing the page window's decor view as its content.
		assertSame(page.getWindow().getDecorView(), content(group));
		assertEquals("file:///android_asset/www/index.html", shadowOf((WebView) content(page)).getLastLoadedUrl());
		// Opening the asset shows that the page the web view loads is bundled; the stream is
		// closed at once.
		page.getAssets().open("www/index.html").close();
		assertTrue(((WebView) content(page)).getSettings().getJavaScriptEnabled());

		((ListView) html.findViewById(R.id.section_list)).performItemClick(null, 0, 0);
		// Picking the first section from this screen finishes it.
		assertTrue(html.isFinishing());
		// the first section is told apart from backing out (RESULT_CANCELED)
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(html).getResultCode());
	}

	@Test
	public void closesBeforeItsBannerHasLoaded() throws Exception {
		// With ad type custom, the screen is left and destroyed right after it opens, before its
		// banner has loaded; destroy must complete.
		PhoneGapTabActivity html = openAbout("custom");
		((ListView) html.findViewById(R.id.section_list)).performItemClick(null, 0, 0);
		host.started.get(host.started.size() - 1).pause().stop().destroy();
		assertTrue(html.isDestroyed());
	}

	/** Starts the app with the given ad type and opens the About section from the drawer. */
	private PhoneGapTabActivity openAbout(String adType) throws Exception {
		host = new AppHost();
		// start rather than run, so the ad type below is in place before rest lets the app reach
		// its main screen.
		host.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		Method set = AppConfig.class.getDeclaredMethod("setAdType", String.class);
		set.setAccessible(true);
		set.invoke(SystemManager.getInstance().getConfiguration().getAppConfig(), adType);
		Activity main = host.rest(3000, 30000);
		((SlidingDrawer) main.findViewById(R.id.slider)).open();
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 3, 3);
		// Position 3 is About; the cast fails if another screen is in front.
		return (PhoneGapTabActivity) host.rest(2000, 10000);
	}

	private static View content(Activity activity) {
		// The first child of the content frame is the view the activity set as its content.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}
}
