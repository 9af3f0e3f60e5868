/*
 * Fetch result that carries the parsed Feed alongside the status flags inherited from BaseFlags.
 */
package com.cyvotia.app509797.feed.loader;

import com.cyvotia.app509797.feed.components.Feed;
import com.cyvotia.app509797.fetch.BaseFlags;

public final class FeedResult extends BaseFlags {

    private Feed feed;

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }
}
