/*
 * Checks how FeedRepository syncs a feed's entries with the database and what it reports. Each
 * test creates Feed rows, passes sync lists of entries that carry only a url, and reads the
 * "inserted/updated" text plus raw SQL over the Entity and FeedEntity tables. open must run before
 * any helper call, because it releases the manager and installs the factory that every later
 * getHelper call uses. close releases it again, so the next test starts from a new database.
 */
package com.cyvotia.app509797.feed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;

import com.cyvotia.app509797.cache.DbManager;
import com.cyvotia.app509797.cache.DbOpenHelper;
import com.cyvotia.app509797.cache.SyncResult;
import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.feed.components.Feed;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedRepositoryTest {

	final Context context = RuntimeEnvironment.getApplication();
	Feed news;

	@Before
	public void open() throws Exception {
		// an in-memory database that the app's create script makes
		DbManager.getInstance().release();
		DbManager.getInstance().setFactory(c -> new DbOpenHelper(c, null, 1));
		news = feed();
	}

	Feed feed() throws Exception {
		Feed feed = new Feed();
		// Creating the row gives the feed its generated id; the SQL checks below assume the first
		// feed of a test gets 1 and the second gets 2.
		DbManager.getInstance().getHelper(context).getDao(Feed.class).create(feed);
		return feed;
	}

	@After
	public void close() {
		DbManager.getInstance().release();
	}

	/** Syncs the feed with entries of these urls; the counts inserted and updated. */
	String sync(Feed feed, String... urls) throws Exception {
		List entries = new ArrayList();
		for (String url : urls) {
			Entity entry = new Entity();
			entry.setUrl(url);
			entries.add(entry);
		}
		// Each sync builds a fresh repository around the same Feed row, so all state between calls
		// lives in the database.
		SyncResult result = new FeedRepository(context, feed).sync(entries, null);
		// For example "1/1" means one entry was inserted and one existing entry was updated.
		return result.inserted + "/" + result.updated;
	}

	long count(String sql) {
		return DatabaseUtils.longForQuery(DbManager.getInstance().getHelper(context).getReadableDatabase(), sql, null);
	}

	@Test
	public void newEntriesAreInsertedAndGoneOnesMarkedRead() throws Exception {
		assertEquals("2/0", sync(news, "a", "b"));
		// Tracing it: b is already stored and unchanged, c is new (1 inserted), and a is missing
		// from the list, so it is marked read (1 updated).
		assertEquals("1/1", sync(news, "b", "c"));

		assertEquals(1, count("SELECT sum(status) FROM Entity"));
		assertEquals(1, count("SELECT status FROM Entity WHERE url='a'"));
		// All three urls stay linked to feed 1, so an entry that left the feed is marked, not
		// unlinked.
		assertEquals(3, count("SELECT count(*) FROM FeedEntity WHERE feed_id=1"));
		// an emptied feed marks every entry linked to it read
		assertEquals("0/3", sync(news));
		// The "0/3" above counts a as well, although it was already read, and the status sum
		// reaches 3.
		assertEquals(3, count("SELECT sum(status) FROM Entity"));
	}

	@Test
	public void entryStoredByAnotherFeedIsNeitherInsertedNorLinked() throws Exception {
		sync(news, "a");

		// The second feed inserts only d, because a is already stored under the first feed, and it
		// links no row for a.
		assertEquals("1/0", sync(feed(), "a", "d"));
		assertEquals(0, count("SELECT count(*) FROM FeedEntity WHERE entity_id='a' AND feed_id=2"));
	}
}
