/*
 * Persists a session's start and end times through InternalStoragePersistable under a cache key.
 * It writes them as strings into one map and parses them back, with -1 meaning unset.
 */
package com.cyvotia.app509797.session;

import com.cyvotia.app509797.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
	
	private long startTime = -1;
	private long endTime = -1;

	private final Map properties = new HashMap();

	public Session() {
		// The key is "session_" plus the current epoch milliseconds, which matches the prefix
		// SessionFileFilter accepts.
		super("session_" + System.currentTimeMillis());
	}
	
	public Session(final String cacheKey) {
		super(cacheKey);
	}

	
	//Internal Storage Persistable
	
	@Override
	public final Map toMap() {
		// Writes into the shared properties field and returns that same map, so callers see any
		// later updates.
		properties.put("startTimeMS", String.valueOf(startTime));
		properties.put("endTimeMS", String.valueOf(endTime));
		return properties;
	}

	@Override
	public final void restore(final Map props) {
		// A missing key yields -1, while a non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		startTime = props.get("startTimeMS") == null ? -1 : Long.parseLong((String) props.get("startTimeMS"));
		endTime = props.get("endTimeMS") == null ? -1 : Long.parseLong((String) props.get("endTimeMS"));
	}

	
	//Accessors
	
	public final long getStartTime() {
		return startTime;
	}

	
	//Operations
	
	public final void start() {
		startTime = System.currentTimeMillis();
	}
}
