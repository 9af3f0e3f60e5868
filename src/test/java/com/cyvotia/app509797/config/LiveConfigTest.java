/*
 * Checks the live-config start-up path. With config.live.enabled switched on, the splash downloads
 * the served config and keeps it as config.json in the files dir. A kept copy is reused at 59
 * minutes old but not at 61. When the content server is down, the bundled config is used instead.
 * The @Before and @After methods flip the property on the shared AppProperties instance and then
 * restore it. keep writes a renamed copy of the stub config with a back-dated modification time.
 * restartServer clears AppHost's static server, so that server() builds a new one.
 */
package com.cyvotia.app509797.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.R;
import com.cyvotia.app509797.activity.SplashActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveConfigTest {

	private Properties properties;
	private String shipped;

	/** Turns on config.live.enabled in the app.conf properties the ConfigModule reads at start. */
	@Before
	public void enableLiveConfig() throws Exception {
		AppProperties.getInstance().loadConfig(RuntimeEnvironment.getApplication());
		// The properties field is private, so reflection is used to reach the live Properties
		// object the app reads; the change applies without editing app.conf.
		Field field = AppProperties.class.getDeclaredField("properties");
		field.setAccessible(true);
		properties = (Properties) field.get(AppProperties.getInstance());
		// The shipped value is saved here so that @After can put it back for later tests.
		shipped = properties.getProperty("config.live.enabled");
		properties.setProperty("config.live.enabled", "true");
	}

	@After
	public void restoreShippedSetting() {
		properties.setProperty("config.live.enabled", shipped);
	}

	@Test
	public void liveConfigNamesTheMainScreenAndIsKeptInTheAppFiles() throws Exception {
		// A 3000 ms quiet period is enough for the download while the server is up.
		assertEquals("Sample News (live)", title(start(3000)));
		// The kept file must contain the served display name.
		assertTrue(new String(Files.readAllBytes(kept().toPath()), StandardCharsets.UTF_8).contains("Sample News (live)"));
	}

	@Test
	public void keptConfigIsReusedOnlyWhileYoungerThanMaxLife() throws Exception {
		keep("Sample News (kept)", 59);
		assertEquals("Sample News (kept)", title(start(3000)));

		// At 61 minutes the kept copy is ignored and the served name shows instead.
		keep("Sample News (kept)", 61);
		assertEquals("Sample News (live)", title(start(3000)));
	}

	@Test
	public void hostFailureFallsBackToTheBundledConfig() throws Exception {
		// a kept copy past its max life is not used either
		keep("Sample News (kept)", 61);
		AppHost.server().stop();
		try {
			// without the host, the splash waits its splash.max.ms (5 s) for the feed
			assertEquals("Sample News", title(start(7000)));
		} finally {
			restartServer();
		}
	}

	@Test
	public void usingTheKeptConfigKeepsItsAge() throws Exception {
		keep("Sample News (kept)", 59);
		start(3000);
		// The file was dated 59 minutes back; it is still over 58 minutes old after start, so
		// reusing it does not refresh its timestamp.
		assertTrue(kept().lastModified() < System.currentTimeMillis() - 58 * 60000L);
	}

	@Test
	public void bundledConfigIsNotKeptSoTheNextStartDownloads() throws Exception {
		AppHost.server().stop();
		try {
			assertEquals("Sample News", title(start(7000)));
		} finally {
			restartServer();
		}
		// With the server back, the next start shows the live name, because nothing from the
		// bundled start was kept.
		assertEquals("Sample News (live)", title(start(3000)));
	}

	private static Activity start(long quietMillis) throws Exception {
		return new AppHost().run(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), quietMillis, 30000);
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.titletext)).getText().toString();
	}

	private static File kept() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json");
	}

	/** Keeps the served config under another display name, as saved ageMinutes ago. */
	private static void keep(String displayName, int ageMinutes) throws Exception {
		// Reads the served stub config and swaps in the display name the test wants.
		String live = new String(Files.readAllBytes(Paths.get("stubs/content/configs/1.json")), StandardCharsets.UTF_8);
		Files.write(kept().toPath(), live.replace("Sample News (live)", displayName).getBytes(StandardCharsets.UTF_8));
		// The assert makes sure the back-dated modification time really took effect.
		assertTrue(kept().setLastModified(System.currentTimeMillis() - ageMinutes * 60000L));
	}

	/** Starts the content server again after a test stopped it. */
	private static void restartServer() throws Exception {
		Field server = AppHost.class.getDeclaredField("server");
		server.setAccessible(true);
		// The static field is nulled first, so that server() constructs and starts a fresh server.
		server.set(null, null);
		AppHost.server();
	}
}
