/*
 * Exercises Cache reaping using fixed-size entries that record the flush flag they are removed
 * with, and checks FeedSyncer with a null local list. reaping builds a cache with a TTL, a byte
 * cap and a 50 ms reap cycle. Each test puts entries in, calls onInit, sleeps across several
 * cycles, and then checks which entries were removed and the order of the remaining keys.
 */
package com.cyvotia.app509797.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collection;

import org.junit.Test;

public class CacheTest {

	/** An entry of a fixed size that records its removal. */
	static final class Entry implements CacheEntry {
		final String key;
		/**
		 * Set from the flush argument of onRemove, so it is true only when the cache removes the
		 * entry with flush.
		 */
		boolean removed;

		Entry(String key) {
			this.key = key;
		}

		public Comparable getKey() {
			return key;
		}

		public long getSize(Context context) {
			// Every entry counts as 100 bytes, so three entries make 300 bytes, and a 250-byte cap
			// holds only two of them.
			return 100;
		}

		public boolean onRemove(Context context, boolean flush) {
			removed = flush;
			return true;
		}

		public boolean saveSafely(Context context) {
			return true;
		}

		public boolean loadSafely(Context context) {
			return true;
		}
	}

	static Cache reaping(long ttl, long maxBytes) {
		Cache cache = new Cache(null, 0, 0);
		cache.setDefaultTtl(ttl);
		cache.setMaxCapacityBytes(maxBytes);
		// A 50 ms cycle lets the tests see several sweeps within a few hundred milliseconds.
		cache.setReapCycle(50);
		return cache;
	}

	@Test
	public void entriesUnusedPastTheTtlAreDropped() throws Exception {
		Cache cache = reaping(400, -1);
		Entry idle = new Entry("idle");
		Entry used = new Entry("used");
		cache.put("idle", idle);
		cache.put("used", used);
		cache.onInit(null);
		// 16 × 50 ms is about 800 ms, twice the 400 ms TTL, yet "used" is read every 50 ms and so
		// never sits idle that long.
		for (int i = 0; i < 16; i++) {
			Thread.sleep(50);
			cache.get("used");
		}

		assertTrue(idle.removed);
		assertFalse(used.removed);
		assertEquals(Arrays.asList("used"), new ArrayList(cache.getKeys()));
	}

	@Test
	public void leastRecentlyUsedGoUntilTheSizesFitTheByteCap() throws Exception {
		Cache cache = reaping(-1, 250);
		Entry a = new Entry("a");
		Entry b = new Entry("b");
		cache.put("a", a);
		cache.put("b", b);
		cache.put("c", new Entry("c"));
		// Reading "a" leaves "b" as the least recently used entry, so "b" is the one dropped to
		// get from 300 to 200 bytes; the key order c, a shows "a" moved to the end after its read.
		cache.get("a");
		cache.onInit(null);
		Thread.sleep(300);

		assertTrue(b.removed);
		assertEquals(Arrays.asList("c", "a"), new ArrayList(cache.getKeys()));
	}

	@Test
	public void syncWithNoLocalItemsInsertsTheSource() {
		FeedSyncer syncer = new FeedSyncer() {
			public Collection getLocalItems() {
				return null;
			}

			public Collection getRemoteItems(Collection fromList) {
				return null;
			}

			public int insertItems(Collection insertList) {
				return insertList.size();
			}

			public int updateItems(Collection updateList) {
				return updateList.size();
			}
		};

		// With null local items, both source items are counted as inserted.
		assertEquals(2, syncer.sync(Arrays.asList("a", "b"), null).inserted);
	}
}
