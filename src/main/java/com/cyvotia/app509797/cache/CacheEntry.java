package com.cyvotia.app509797.cache;

import android.content.Context;

/**
 * An entry held by a {@link Cache} under its key.
 */
public interface CacheEntry {
	/**
	 * The key the entry is held under.
	 */
	Comparable getKey();

	/**
	 * Bytes the entry takes, counted against the cache's byte cap.
	 */
	long getSize(Context context);

	/**
	 * Called once the cache has dropped the entry; flush asks it to delete what it stored.
	 * 
	 * @return false when the stored data could not be deleted
	 */
	boolean onRemove(Context context, boolean flush);

	/**
	 * Saves the entry, reporting rather than throwing any error.
	 */
	boolean saveSafely(Context context);

	/**
	 * Loads the entry, reporting rather than throwing any error.
	 */
	boolean loadSafely(Context context);
}
