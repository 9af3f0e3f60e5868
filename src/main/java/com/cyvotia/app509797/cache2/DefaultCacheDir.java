/*
 * Hands out the directory Context.getCacheDir returns, with no subdirectory of its own.
 */
package com.cyvotia.app509797.cache2;

import android.content.Context;

import java.io.File;

/**
 * The application's own cache directory.
 */
public class DefaultCacheDir implements CacheDirProvider {

	@Override
	public File getCacheDir(Context context) {
		return context.getCacheDir();
	}
}
