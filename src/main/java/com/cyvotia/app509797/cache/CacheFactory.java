package com.cyvotia.app509797.cache;

/**
 * Makes the entry for a key a {@link Cache} does not hold yet.
 */
public interface CacheFactory {
	CacheEntry create(Comparable key);
}
