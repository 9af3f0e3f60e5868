/*
 * Builds the image pipeline: a fallback downloader over HTTP and URL downloaders feeds a bitmap
 * loader, which an ImageCache uses to fetch images. A CacheStore named image.cache restores the
 * cache's saved state at start and saves it at shutdown. The cache is paused and resumed along
 * with the module.
 */
package com.cyvotia.app509797.module;

import android.content.Context;

import com.cyvotia.app509797.cache.store.CacheStore;
import com.cyvotia.app509797.config.AppProperties;
import com.cyvotia.app509797.download.Downloader;
import com.cyvotia.app509797.download.FallbackDownloader;
import com.cyvotia.app509797.download.HttpDownloader;
import com.cyvotia.app509797.download.UrlDownloader;
import com.cyvotia.app509797.image.cache.ImageCache;
import com.cyvotia.app509797.image.cache.ImageCacheFactory;
import com.cyvotia.app509797.image.loader.BitmapLoader;

import java.io.IOException;

public final class ImageModule extends Module {

	private Downloader dataProvider;
	private BitmapLoader imageLoader;
	private ImageCache imageCache;
	private CacheStore cacheStore;
	
	@Override
	protected final boolean initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		HttpDownloader httpProvider = new HttpDownloader(context);
		UrlDownloader assetProvider = new UrlDownloader(context);
		// Both downloaders share one size cap: 5242880 bytes, unless
		// image.provider.maxDataSizeBytes is set.
		httpProvider.setMaxSize(AppProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 5 * 1024 * 1024));
		assetProvider.setMaxSize(httpProvider.getMaxSize());
		
		dataProvider = new FallbackDownloader(httpProvider, assetProvider);
		dataProvider.init(context);
		imageLoader = new BitmapLoader(dataProvider);
		imageCache = new ImageCache(context);
		// The loader, the factory and the attempt limit (default 5) are all set before onInit is
		// called.
		imageCache.setLoader(imageLoader);
		imageCache.setFactory(new ImageCacheFactory(imageCache));
		imageCache.setMaxAttempts(AppProperties.getInstance().getInt("image.cache.maxAttempts", 5));
		imageCache.onInit(context);
		
		cacheStore = new CacheStore("image.cache");
		// Loaded after onInit, so the restored state goes into an initialized cache.
		cacheStore.load(context, imageCache);
		return true;
	}

	@Override
	protected final void shutdown(Context context) throws IOException {
		// Runs only after a successful start, so cacheStore and dataProvider are set.
		cacheStore.save(context, imageCache);
		// Saving happens before the downloader is shut down.
		dataProvider.shutdown(context);
		super.shutdown(context);
	}
	
	@Override
	public final void onPause(Context context) {
		// Null before the first start.
		if (imageCache != null) {
			imageCache.pause();
		}
		super.onPause(context);
	}
	
	@Override
	public final void onResume(Context context) {
		if (imageCache != null) {
			imageCache.resume();
		}
		super.onResume(context);
	}
	
	public final ImageCache getImageCache() {
		return imageCache;
	}
	
	
}
