/*
 * Runs fetchFeed off the UI thread for one feed URL, then passes the stored feed and the fetch
 * flags to the callback's onSuccess on the UI thread.
 */
package com.cyvotia.app509797.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.feed.components.Feed;
import com.cyvotia.app509797.feed.loader.FeedResult;

final class FeedLoadTask extends AsyncTask {

    final FeedManager manager;
    private FeedResult result;
    private ResultCallback listener;
    private Context context;

    @Override
    protected final Object doInBackground(Object o[]) {
        // execute must be given a String array whose first element is the feed URL; refreshFeed
        // passes exactly one.
        String args[] = (String[]) o;
        result = FeedManager.fetchFeed(context, args[0], listener);
        return result.getFeed();
    }

    @Override
    protected final void onPostExecute(Object o) {
        Feed feed = (Feed) o;
        if (listener != null) {
            listener.onSuccess(feed, result.getFlags());
        }
    }

    public FeedLoadTask(FeedManager mgr, Context c, ResultCallback l) {
        super();
        manager = mgr;
        listener = l;
        context = c;
    }
}
