/*
 * Adapts a caller's ResultCallback to cache results by unwrapping each CacheFeedRef into its Feed
 * before forwarding; messages and errors pass through unchanged.
 */
package com.cyvotia.app509797.feed.cache;

import com.cyvotia.app509797.callback.ResultCallback;

final class FeedCacheCallback implements ResultCallback {

    final FeedCache owner;
    final ResultCallback callback;

    FeedCacheCallback(FeedCache owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object object, Integer flags) {
        // The object must be a non-null CacheFeedRef; the forwarded Feed may still be null if the
        // entry never loaded.
        CacheFeedRef ref = (CacheFeedRef) object;
        callback.onSuccess(ref.getFeed(), flags);
    }

    @Override
    public final void onProgress(Object object, Integer flags) {
        CacheFeedRef ref = (CacheFeedRef) object;
        callback.onProgress(ref.getFeed(), flags);
    }

    @Override
    public final void onMessage(String msg) {
        callback.onMessage(msg);
    }

    @Override
    public final void onError(Exception ex, final Integer flags) {
        callback.onError(ex, flags);
    }
}
