/*
 * Cache of CacheFeedRef entries keyed by feed URL that serves parsed feeds and entities to
 * FeedStore callers. Each entry handed to loadData is linked back to this cache so it can use its
 * loader, and asynchronous loads report Feed objects through a FeedCacheCallback wrapper.
 */
package com.cyvotia.app509797.feed.cache;

import android.content.Context;

import com.cyvotia.app509797.config.AppProperties;
import com.cyvotia.app509797.cache.CacheEntry;
import com.cyvotia.app509797.cache.load.BaseCache;
import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.feed.FeedStore;
import com.cyvotia.app509797.feed.components.Entity;
import com.cyvotia.app509797.feed.components.Feed;
import com.cyvotia.app509797.feed.loader.DefaultFeedLoader;
import com.cyvotia.app509797.util.Storage;

public final class FeedCache extends BaseCache implements FeedStore {

    private DefaultFeedLoader loader;

    @Override
    protected final boolean isLoadForced() {
        return true;
    }

    @Override
    public final boolean loadData(Comparable id, CacheEntry entry) {
        // The casts require a String key and a CacheFeedRef entry; any other type throws
        // ClassCastException before the entry is linked.
        String key = (String) id;
        CacheFeedRef ref = (CacheFeedRef) entry;
        ref.setCache(this);
        return super.loadData(key, ref);
    }

    public final DefaultFeedLoader getLoader() {
        return loader;
    }

    protected FeedCache() {
        super(null, 0, 0);
    }

    @Override
    public final Feed getFeed(String url) {
        CacheFeedRef ref = (CacheFeedRef) super.get(url);
        // Null when the URL has no entry, or when its entry holds no loaded feed.
        return (ref != null) ? ref.getFeed() : null;
    }

    @Override
    public final Feed findFeed(final String feedUrl) {
        return getFeed(feedUrl);
    }

    @Override
    public final Entity findEntity(final String feedUrl, final String entityUrl) {
        Feed feed = getFeed(feedUrl);
        return (feed != null) ? feed.findByUrl(entityUrl) : null;
    }

    @Override
    public final void loadFeed(final String url, final ResultCallback callback) {
        super.loadData(url, new FeedCacheCallback(this, callback));
    }

    @Override
    public final void onInit(Context ctx) {
        super.onInit(ctx);
        setDefaultTtl(AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1));
        // The capacity key depends on whether external storage is mounted; both keys default to 5
        // * 1024 * 1024 = 5242880 bytes.
        if (Storage.isExternalStorageMounted()) {
            setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
        } else {
            setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxCapacityBytes", 5 * 1024 * 1024));
        }
        setReapCycle(AppProperties.getInstance().getLong("feed.cache.reapCycle", -1));
    }
}
