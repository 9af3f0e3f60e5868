package com.cyvotia.app509797.cache.store;

import android.content.Context;

import com.cyvotia.app509797.SystemManager;

import java.io.File;

/**
 * A {@link FileCacheStore} that keeps its file in the cache directory.
 *
 */
public final class CacheStore extends FileCacheStore
{
	/**
	 * The store file sits in the same cache directory as AndroidCachePersistable entry files.
	 */
	public CacheStore(String fileName) {
		super(fileName);
	}

	@Override
	public final File getDirectory(Context context)
	{
		return SystemManager.getInstance().getCacheDirs().getCacheDirProvider().getCacheDir(context);
	}	
}
