package com.cyvotia.app509797.cache;

/**
 * FeedSyncer looks up this value in the matched collection, so its equals must agree with those
 * entries.
 */
public interface Identifiable {
	/**
	 * Unique identifier of the object 
	 * @return
	 */
	public Object getIdentifier();
}
