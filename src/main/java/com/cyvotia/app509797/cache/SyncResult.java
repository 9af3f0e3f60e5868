/*
 * Counters FeedSyncer.sync fills: items walked, rows inserted, rows updated.
 */
package com.cyvotia.app509797.cache;

public final class SyncResult {
	public int processed;
	public int inserted;
	public int updated;
}
