/*
 * Exercises the main screen reached from the splash: the primary feed's rows, the sections drawer,
 * the refresh menu and logo, and back between sections. It also covers the error view when the
 * first load fails. The static helpers are shared with the album test: host, splash and end
 * bracket a run, and drawer and openSection work the drawer. shown, text and row read what the
 * screen shows. offline clears the shadow ConnectivityManager's active network, so
 * NetworkUtils.isConnected reports false from then on.
 */
package com.cyvotia.app509797.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.util.DateFormats;

import java.time.Duration;
import java.time.Instant;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Served article whose stored rows the refresh test deletes so that refresh must put them
	 * back.
	 */
	static final String PARK = "http://127.0.0.1:18089/articles/park.html";

	/**
	 * Set by start, or directly in the error tests; ended after each test.
	 */
	AppHost host;

	@After
	public void close() {
		end(host);
	}

	/** A new run in a new process. */
	public static AppHost host() throws Exception {
		// The AppHost constructor stops the static SystemManager and releases the DbManager, which
		// is what makes the run new.
		return new AppHost();
	}

	/** The app's end: the system destroys its screens, which closes the database and saves the caches. */
	public static void end(AppHost host) {
		for (ActivityController<? extends Activity> c : host.started) {
			// Screens already destroyed are skipped, so end can run more than once on one host.
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	public static Intent splash() {
		return new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
	}

	Activity start() throws Exception {
		host = host();
		// Waits until no new screen has been asked for in 3 s, for at most 30 s.
		return host.run(splash(), 3000, 30000);
	}

	static View shown(Activity main) {
		// The main flipper's current child, compared against view ids to tell which section shows.
		return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView();
	}

	static String text(Activity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Opens the drawer from the menu; its list of sections. */
	static ListView drawer(Activity main) {
		shadowOf(main).clickMenuItem(R.id.mnu_sections);
		// Moves the main looper one second on, so the posted drawer opening runs before the list
		// is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return (ListView) main.findViewById(R.id.section_list);
	}

	static void openSection(AppHost host, Activity main, int row) throws Exception {
		ListView sections = drawer(main);
		// The row is taken from the laid-out children, with position and id equal.
		sections.performItemClick(sections.getChildAt(row), row, row);
		host.rest(2000, 15000);
	}

	static void offline() {
		// With no active network info, getActiveNetworkInfo returns null.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Title, summary, author, date, then Y or - for the audio, video and geo icons and the row image. */
	static String row(ListView list, int i) {
		View row = list.getChildAt(i);
		StringBuilder s = new StringBuilder();
		for (int id : new int[] {R.id.entryTitle, R.id.entryDescription, R.id.authorName, R.id.pubDate}) {
			s.append(((TextView) row.findViewById(id)).getText()).append('|');
		}
		for (int id : new int[] {R.id.entryAudioIcon, R.id.entryMovieIcon, R.id.entryGeoIcon, R.id.entryIcon}) {
			// For example, Y--- marks an audio entry with no video, map point or row image.
			s.append(row.findViewById(id).getVisibility() == View.VISIBLE ? 'Y' : '-');
		}
		return s.toString();
	}

	static String date(String instant) {
		// Formats the instant with the app's own dateTimeFormat, so the expected text follows the
		// same format the rows use.
		return DateFormats.dateTimeFormat.format(Date.from(Instant.parse(instant)));
	}

	@Test
	public void primaryFeedIsListedWithItsFieldsIconsAndImage() throws Exception {
		Activity main = start();
		ListView list = (ListView) main.findViewById(R.id.feedview);

		assertEquals(list, shown(main));
		assertEquals("News", text(main, R.id.slider_text));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Morning podcast: the week ahead|A short audio briefing on the week ahead.|Anna Berg|" + date("2025-12-15T09:00:00Z") + "|Y---", row(list, 0));
		assertEquals("Video: harbour lights festival|Highlights from the harbour lights festival on video.|Ben Ortiz|" + date("2025-12-14T18:30:00Z") + "|-Y--", row(list, 1));
		// --YY: the park story has a map point and a row image but no audio or video.
		assertEquals("New park opens by the river|The city's newest park opened on the east bank of the river.|Cara Lind|" + date("2025-12-13T12:15:00Z") + "|--YY", row(list, 2));
	}

	@Test
	public void sectionsMenuOpensDrawerWhoseRowOpensItsModule() throws Exception {
		Activity main = start();
		ListView sections = drawer(main);
		// The sections menu item must leave the sliding drawer open.
		assertTrue(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
		String[] names = {"News", "Photos", "Write to us", "About"};
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) sections.getChildAt(i).findViewById(R.id.sectionName)).getText().toString());
			assertTrue(((ImageView) sections.getChildAt(i).findViewById(R.id.sectionIcon)).getDrawable() != null);
		}
		// Row 1 is Photos.
		sections.performItemClick(sections.getChildAt(1), 1, 1);
		host.rest(2000, 15000);

		// Choosing a section closes the drawer again.
		assertFalse(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
		assertEquals(main.findViewById(R.id.albumview), shown(main));
		assertEquals("Photos", text(main, R.id.slider_text));
	}

	@Test
	public void refreshMenuInsertsNewEntriesAndMarksGoneOnesRead() throws Exception {
		Activity main = start();
		// the stored feed lacks the park story and still holds one the served feed has dropped
		SQLiteDatabase db = SystemManager.getInstance().getDatabase().getDbHelper().getWritableDatabase();
		String old = "http://127.0.0.1:18089/articles/old.html";
		// The join row and the entity row are both removed, so refresh has to insert the story
		// afresh.
		db.execSQL("DELETE FROM FeedEntity WHERE entity_id=?", new Object[] {PARK});
		db.execSQL("DELETE FROM Entity WHERE url=?", new Object[] {PARK});
		db.execSQL("INSERT INTO Entity (url, title, status) VALUES (?, 'Old story', 0)", new Object[] {old});
		// INSERT ... SELECT joins the old story to every stored feed.
		db.execSQL("INSERT INTO FeedEntity (feed_id, entity_id) SELECT id, ? FROM Feed", new Object[] {old});

		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		host.rest(2000, 15000);

		// Exactly one join row means refresh inserted the story once, not twice.
		assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM FeedEntity WHERE entity_id=?", new String[] {PARK}));
		// Status 1 is what refresh sets on the story the served feed no longer lists.
		assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT status FROM Entity WHERE url=?", new String[] {old}));
		ListView list = (ListView) main.findViewById(R.id.feedview);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(row(list, 2).startsWith("New park opens by the river|"));
		// The refresh logo is shown again once the refresh is done.
		assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());
	}

	@Test
	public void refreshLogoTouchedOfflineShowsNoConnectionDialog() throws Exception {
		Activity main = start();
		offline();
		Rect logo = new Rect();
		main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(logo);
		// A single down event at the logo's centre, sent through the decor view as a finger's
		// would be.
		main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, logo.centerX(), logo.centerY(), 0));

		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void backReplaysPreviousSectionThenFinishes() throws Exception {
		Activity main = start();
		openSection(host, main, 1);
		// asking whether an action is pending leaves it for back to replay
		assertTrue(SystemManager.getInstance().getActions().hasPendingAction());
		// The first back replays the pending action, going back to News.
		main.onBackPressed();
		host.rest(2000, 15000);

		assertEquals(main.findViewById(R.id.feedview), shown(main));
		assertEquals("News", text(main, R.id.slider_text));
		assertFalse(main.isFinishing());
		main.onBackPressed();
		// With nothing left to replay, the second back finishes the screen.
		assertTrue(main.isFinishing());
	}

	@Test
	public void offlineFirstLoadShowsNoConnectionError() throws Exception {
		host = host();
		offline();
		// the splash waits its splash.max.ms (5 s) for a feed that cannot come
		Activity main = host.run(splash(), 6000, 30000);

		assertEquals(main.findViewById(R.id.errorview), shown(main));
		assertEquals("No Internet Connection", text(main, R.id.error_text));
	}

	@Test
	public void failingFirstLoadShowsErrorText() throws Exception {
		host = host();
		// Only created, so the config the splash loaded can be changed before the main screen
		// reads it.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, splash()).create();
		// the splash has loaded the config; the main screen reads the primary module's url
		SystemManager.getInstance().getConfiguration().getAppConfig().getPrimaryModule().setUrl("http://127.0.0.1:18089/feeds/missing.xml");
		// Finishes the steps setup would have run and records the controller, so rest goes on from
		// the splash.
		host.started.add(splash.start().postCreate(null).resume().visible());
		Activity main = host.rest(3000, 30000);

		assertEquals(main.findViewById(R.id.errorview), shown(main));
		// The missing feed is not on the server, so the error text is the not-found status string.
		assertEquals(main.getString(R.string.status_not_found), text(main, R.id.error_text));
	}
}
