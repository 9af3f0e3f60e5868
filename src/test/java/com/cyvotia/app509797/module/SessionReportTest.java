/*
 * Checks that a start sends one session report to the shared content server and removes the
 * session file it wrote. It also checks that a report the server cannot take stays on disk and
 * goes out beside the next start's own, and that SessionReporter signs its query string. Reports
 * are read from the server's sessionReports list, counted from a size taken before the action.
 * Session files are counted in the app's files directory through SessionFileFilter and polled
 * until none is left.
 */
package com.cyvotia.app509797.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.SplashActivity;
import com.cyvotia.app509797.session.SessionFileFilter;
import com.cyvotia.app509797.session.api.SessionReporter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SessionReportTest {

	/**
	 * The report of the host's device (358240051111110) for app 509797, build 1; k is the
	 * upper-case hex MD5 of the salt, the udid and the app id, whose first byte (0x09) needs its
	 * leading zero.
	 */
	private static final String REPORT = "udid=358240051111110&app=509797&build=1&k=096E51D8DC80AFAA3607F995242E3D2A";

	@Test
	public void startReportsItsSessionAndDeletesItsFile() throws Exception {
		// Reports are counted from this size, since the server is shared and still holds earlier
		// tests' reports.
		int before = AppHost.server().sessionReports.size();
		start(3000);

		awaitNoSessionFiles();
		List<String> reports = reportsSince(AppHost.server(), before);
		assertEquals(1, reports.size());
		// Only the prefix is checked here; the k value is compared in full with REPORT in the
		// signing test.
		assertTrue(reports.get(0).startsWith("udid=358240051111110&app=509797&build=1&k="));
	}

	@Test
	public void refusedReportIsKeptAndSentOnTheNextStart() throws Exception {
		AppHost.server().stop();
		try {
			// without the host, the splash waits its splash.max.ms (5 s) for the feed
			start(7000);
			assertEquals(1, sessionFiles());
		} finally {
			// The server comes back even if the assertion fails, as later tests use it.
			restartServer();
		}

		start(3000);
		awaitNoSessionFiles();
		// Counted from 0 on the restarted server: the report kept from the refused start and this
		// start's own. Both have the same text because device, app and build are the same.
		assertEquals(List.of(REPORT, REPORT), reportsSince(AppHost.server(), 0));
	}

	@Test
	public void reportIsSignedWithTheUpperCaseMd5OfSaltDeviceAndApp() throws Exception {
		new AppHost();
		// Starts only the configuration, with no activity running, before the reporter is built.
		SystemManager.getInstance().getConfiguration().start(RuntimeEnvironment.getApplication());
		SessionReporter reporter = new SessionReporter();
		reporter.buildUrl();
		int before = AppHost.server().sessionReports.size();

		assertTrue(reporter.send());
		assertEquals(List.of(REPORT), reportsSince(AppHost.server(), before));
	}

	@Test
	public void reportOfADeviceIdWithASpaceAndAnAmpersandIsSent() throws Exception {
		new AppHost();
		Context app = RuntimeEnvironment.getApplication();
		// Only a successful send is asserted for such an id; the text that goes out is not
		// compared.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("35824 005&1");
		SystemManager.getInstance().getConfiguration().start(app);
		SessionReporter reporter = new SessionReporter();
		reporter.buildUrl();

		assertTrue(reporter.send());
	}

	private static void start(long quietMillis) throws Exception {
		new AppHost().run(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), quietMillis, 30000);
	}

	private static int sessionFiles() {
		return RuntimeEnvironment.getApplication().getFilesDir().listFiles(new SessionFileFilter()).length;
	}

	private static void awaitNoSessionFiles() throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 s in all, before the final count must be zero.
		for (int i = 0; i < 100 && sessionFiles() > 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(0, sessionFiles());
	}

	private static List<String> reportsSince(ContentServer server, int from) {
		// The copy is taken under the list's own lock, so an append by the server cannot land
		// while subList is copied.
		synchronized (server.sessionReports) {
			return new ArrayList<>(server.sessionReports.subList(from, server.sessionReports.size()));
		}
	}

	/** Starts the content server again after a test stopped it. */
	private static void restartServer() throws Exception {
		// Clearing the static field makes server() build and start a new server.
		Field server = AppHost.class.getDeclaredField("server");
		server.setAccessible(true);
		server.set(null, null);
		AppHost.server();
	}
}
