/*
 * Feed loader constructed with neither a parser nor a downloader.
 */
package com.cyvotia.app509797.feed.loader;

final public class DefaultFeedLoader extends FeedLoader {

    protected DefaultFeedLoader() {
        super(null, null);
    }
}
