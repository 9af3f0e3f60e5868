/*
 * Loads a feed in the background, first from the database and then, when it is absent and the
 * device is online, by download through FeedManager. Progress is sent from the worker thread, and
 * afterwards onPostExecute turns the returned code and any stored exception into an onSuccess or
 * onError on the listener.
 */
package com.cyvotia.app509797.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.feed.FeedManager;
import com.cyvotia.app509797.feed.components.Feed;
import com.cyvotia.app509797.feed.loader.FeedResult;
import com.cyvotia.app509797.util.NetworkUtils;

final class LoadFeedTask extends AsyncTask<String, Void, Integer> {
	
	final FeedLoader owner; 
	ResultCallback listener;
	/**
	 * Written on the worker thread by loadInBackground or ListenerAdapter, and read later in
	 * onPostExecute.
	 */
	Exception exception;
	private Feed feed;
	private Context context;
	
	public LoadFeedTask(FeedLoader feedLoader, Context context, ResultCallback listener) {
		this.owner = feedLoader;
		this.listener = listener;
		this.context = context;
	}
	
	@Override
	protected final Integer doInBackground(String... params) {
		return loadInBackground(params);
	}
	
	@Override
	protected final void onPostExecute(Integer result) {
		// A feed already stored sets code to 16777216, so it ends in onSuccess here like a
		// downloaded one.
		if ((result.intValue() & 0x11000000) == 16777216) {
			if (listener != null) {
				if (feed != null) {
					listener.onSuccess(feed, 16777216);
				} else {
					listener.onSuccess(null, 268435457); // some know errorCode
				}
			}
		} else {
			// A failing code with no exception triggers no callback here; the listener saw it only
			// through onProgress.
			if (exception != null) {
				if (listener != null) {
					listener.onError(exception, result);
				}
			}
		}
	}

	private Integer loadInBackground(String... params) {
		// Kept when downloadFeed returns null.
		int code = 268435457;
		FeedResult res = null;
		try {
			feed = owner.queryFeed(params[0], false);
			
			if (feed == null) {
				if (NetworkUtils.isConnected(this.context)) {
					ListenerAdapter cb = null;
					if (listener != null) {
						cb = new ListenerAdapter(this);
					}

					res = FeedManager.getInstance().downloadFeed(context, params[0], cb);				
					if (res != null) {
						code = res.getFlags();
					}
				} else {
					// no internet connection
					code = 268439824;
				}
			} else {
				code = 16777216;
			}
			
			if (listener != null) {
				if (feed != null) {
					listener.onProgress(feed, 16777216);
				} else if (res != null) {
					feed = res.getFeed();
					
					if (feed != null) {
						listener.onProgress(feed, 16777216);
					} else if (exception == null) {
						listener.onProgress(null, res.getFlags());
					}
				} else {
					listener.onProgress(null, code);
				}
			}
			
		} catch (Exception e) {
			exception = e;
		}
		
		return code;
	}
}
