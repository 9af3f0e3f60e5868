/*
 * Builds the feed pipeline: a downloader combining HTTP and URL downloaders, a parser, and a
 * loader that fetches and parses feeds through them. A separate FeedLoader is exposed as the feed
 * store. Only the downloader needs shutting down.
 */
package com.cyvotia.app509797.module;

import android.content.Context;

import com.cyvotia.app509797.config.AppProperties;
import com.cyvotia.app509797.cache.FeedLoader;
import com.cyvotia.app509797.download.FallbackDownloader;
import com.cyvotia.app509797.download.Downloader;
import com.cyvotia.app509797.download.HttpDownloader;
import com.cyvotia.app509797.download.UrlDownloader;
import com.cyvotia.app509797.feed.FeedStore;
import com.cyvotia.app509797.feed.loader.FeedLoaderImpl;
import com.cyvotia.app509797.feed.parser.FeedParser;

import java.io.IOException;

public final class FeedModule extends Module {

	private Downloader feedProvider;
	private FeedLoaderImpl feedRepository;
	private FeedStore feedStore;
	
	@Override
	protected final boolean initialize(Context context) {
		HttpDownloader httpProvider = new HttpDownloader(context);
		UrlDownloader fileProvider = new UrlDownloader(context);
		// Both downloaders share one size cap: 5 * 1024 * 1024 = 5242880 bytes, unless
		// feed.provider.maxDataSizeBytes is set.
		httpProvider.setMaxSize(AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024));
		fileProvider.setMaxSize(httpProvider.getMaxSize());
		
		feedProvider = new FallbackDownloader(httpProvider, fileProvider);
		// Initialized before it is handed to the feed loader.
		feedProvider.init(context);
		
		FeedParser feedParser = new FeedParser();
		feedRepository = new FeedLoaderImpl(feedParser, feedProvider);
		feedStore = new FeedLoader(context);
		return true;
	}

	public final FeedStore getFeedStore() {
		return feedStore;
	}
	
	public final FeedLoaderImpl getFeedRepository() {
		return feedRepository;
	}
	
	@Override
	protected final void shutdown(Context context) throws IOException {
		if (feedProvider != null) {
			feedProvider.shutdown(context);
		}
		super.shutdown(context);
	}
}
