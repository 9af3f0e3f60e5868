/*
 * Fetcher specialised for feeds: createFlags supplies a FeedResult, and parse fills that result
 * with the Feed read from the stream, using the parser given at construction.
 */
package com.cyvotia.app509797.feed.loader;

import com.cyvotia.app509797.download.Downloader;
import com.cyvotia.app509797.feed.FeedParser;
import com.cyvotia.app509797.fetch.Fetcher;
import com.cyvotia.app509797.fetch.Flags;
import com.cyvotia.app509797.fetch.UrlSource;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoader extends Fetcher {

    @Override
    public final void parse(Flags flags, UrlSource source, InputStream in) throws SAXException, ParserConfigurationException, IOException {
        // Assumes the flags object is a FeedResult; any other Flags type throws
        // ClassCastException, and a parser exception propagates before the status code is set.
        FeedResult res = (FeedResult) flags;
        res.setFeed(parser.parse(source.getUrl(), in));
        res.setFlags(16777217);
    }

    private FeedParser parser;

    public FeedLoader(FeedParser parser, Downloader downloader) {
        super(downloader);
        this.parser = parser;
    }

    @Override
    public final Flags createFlags() {
        return new FeedResult();
    }

    public final FeedParser getParser() {
        return parser;
    }
}
