/*
 * Access to feeds by URL, asynchronous loading that reports through a ResultCallback, and
 * stopQueue, which FeedManager calls before starting a new load.
 */
package com.cyvotia.app509797.feed;

import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.feed.components.Feed;

public interface FeedStore {
    Feed getFeed(String url);

    Entity findEntity(String url, String entityUrl);

    void loadFeed(String url, ResultCallback callback);

    void stopQueue();

    Feed findFeed(String url);
}
