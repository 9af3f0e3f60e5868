/*
 * Feed loader that passes the given parser and downloader straight to FeedLoader.
 */
package com.cyvotia.app509797.feed.loader;

import com.cyvotia.app509797.download.Downloader;
import com.cyvotia.app509797.feed.FeedParser;

public final class FeedLoaderImpl extends FeedLoader {

    public FeedLoaderImpl(FeedParser parser, Downloader downloader) {
        super(parser, downloader);
    }

}
