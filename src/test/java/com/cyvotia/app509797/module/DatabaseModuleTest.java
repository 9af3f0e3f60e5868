/*
 * Checks the app's database setup over real starts: each test runs the app from the splash screen,
 * ends it, then opens the database file directly to inspect or change it before the next start.
 * Before each test, the live settings object of AppProperties and a copy of it are kept, so a test
 * can raise db.version or lower max.entries ahead of a start. After each test the copied values
 * are put back.
 */
package com.cyvotia.app509797.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app509797.AppHost;
import com.cyvotia.app509797.activity.MainScreenTest;
import com.cyvotia.app509797.config.AppProperties;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DatabaseModuleTest {

	AppHost host;
	Properties settings;
	Properties shipped;

	/** The app.conf settings as loaded, to change them before a start reads them. */
	@Before
	public void load() throws Exception {
		host = MainScreenTest.host();
		AppProperties.getInstance().loadConfig(RuntimeEnvironment.getApplication());
		// The properties object itself is taken, not a copy, so writes to settings reach what the
		// next start reads.
		Field field = AppProperties.class.getDeclaredField("properties");
		field.setAccessible(true);
		settings = (Properties) field.get(AppProperties.getInstance());
		shipped = (Properties) settings.clone();
	}

	@After
	public void close() {
		MainScreenTest.end(host);
		settings.putAll(shipped);
	}

	/** Starts the app, lets it rest, then ends it. */
	void run() throws Exception {
		host.run(MainScreenTest.splash(), 3000, 30000);
		// Ending the host closes the app before sql() opens the same file, and puts the settings
		// back, so a test sets its changed value between two runs.
		close();
	}

	/** Runs SQL on the app's database file while the app is not running. */
	static long sql(String update, String query) {
		// Flags 0 open the file read-write without creating it, so the app must have run once to
		// make it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("cyvotia.db").getPath(), null, 0);
		try {
			if (update != null) {
				db.execSQL(update);
			}
			// Returns the first column of the first row; callers that only need the update pass
			// SELECT 0 as the query.
			return DatabaseUtils.longForQuery(db, query, null);
		} finally {
			db.close();
		}
	}

	@Test
	public void firstStartMakesTheTablesOfTheCreateScript() throws Exception {
		run();
		assertEquals(3, sql(null, "SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN ('Feed', 'Entity', 'FeedEntity')"));
	}

	@Test
	public void firstStartAlsoRunsTheUpdateScript() throws Exception {
		run();
		assertTrue(ShadowLog.getLogsForTag("CyvoTia").stream()
				.anyMatch(log -> log.msg.startsWith("Executing dependency script [SELECT name FROM sqlite_master")));
	}

	@Test
	public void risingVersionMakesMissingTablesAndKeepsTheData() throws Exception {
		run();
		sql("DROP TABLE FeedEntity", "SELECT 0");
		settings.setProperty("db.version", "2");
		run();

		assertEquals(1, sql(null, "SELECT count(*) FROM sqlite_master WHERE name='FeedEntity'"));
		// All three Entity rows from the first start are still there after the version change.
		assertEquals(3, sql(null, "SELECT count(*) FROM Entity"));
	}

	@Test
	public void startPurgesReadEntriesPastMaxEntries() throws Exception {
		run();
		sql("UPDATE Entity SET status=1", "SELECT 0");
		settings.setProperty("max.entries", "2");
		run();

		// With every row set to status 1 and max.entries at 2, the start leaves 2 rows.
		assertEquals(2, sql(null, "SELECT count(*) FROM Entity"));
	}
}
