/*
 * Serves feeds to callers from the local database through FeedManager, and runs at most one
 * background LoadFeedTask at a time to load a feed that is not yet stored. The synchronous lookups
 * report any exception and return null instead of throwing.
 */
package com.cyvotia.app509797.cache;

import android.content.Context;

import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.feed.FeedManager;
import com.cyvotia.app509797.feed.FeedStore;
import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.feed.components.Feed;

import java.sql.SQLException;

/**
 * Allows to load feed from local DB, if available, 
 * otherwise will download feed.
 *
 */
public final class FeedLoader implements FeedStore {
	/**
	 * The only live load; loadFeed cancels it before starting another.
	 */
	private LoadFeedTask task;
	private Context context;

	public FeedLoader(Context context) {
		this.context = context;
	}

	/**
	 * With anyCache false the stored feed is filled with its entries; with true only the feed
	 * record is returned, without entries.
	 */
	static Feed queryFeed(String url, boolean anyCache) throws SQLException {
		Feed feed = FeedManager.getInstance().getFeed(url);
		if (feed != null && !anyCache) {
			feed.setEntries(FeedManager.getInstance().getFeedEntities(feed));
		}
		return feed;
	}
	
	@Override
	public final Feed getFeed(String url) {
		Feed feed = null;
		try {
			feed = queryFeed(url, false);
		} catch (Exception e) {
			ErrorLogger.reportError(e);
		}
		return feed;	
	}

	@Override
	public final Feed findFeed(String url) {
		Feed feed = null;
		try {
			feed = queryFeed(url, true);
		} catch (Exception e) {
			ErrorLogger.reportError(e);
		}
		return feed;
	}

	@Override
	public final Entity findEntity(String feedUrl, String entityGuid) {
		Entity en = null;
		
		try {
			en = FeedManager.getInstance().getEntity(entityGuid);
		} catch (SQLException e) {
			ErrorLogger.reportError(e);
		}
		
		return en;
	}

	@Override
	public final void loadFeed(String url, ResultCallback callback) {
		if (null != this.task) {
			stopQueue();
		}
		
		task = new LoadFeedTask(this, context, callback);
		// Runs the load on a background thread; the url arrives in the task as params[0].
		task.execute(url);
		
	}

	
	@Override
	public final void stopQueue() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}
}
