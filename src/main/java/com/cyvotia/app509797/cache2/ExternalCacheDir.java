/*
 * Resolves the cache directory from the platform's app-specific external cache location and
 * creates it when missing. It falls back to the inherited SD card path when storage is unmounted,
 * the location is unavailable or creation fails. The result is computed once and kept in the
 * inherited field.
 */
package com.cyvotia.app509797.cache2;

import android.content.Context;

import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.util.Storage;

import java.io.File;

public final class ExternalCacheDir extends SdCardCacheDir {

	@Override
	public final File getCacheDir(Context context) {
		if (cacheDir == null) {
			if (Storage.isExternalStorageMounted()) {
				cacheDir = context.getExternalCacheDir();
				if (cacheDir != null && !cacheDir.exists()) {
					if (!cacheDir.mkdirs()) {
						StatsModule.getStats().warn("Failed to create cache path [" + cacheDir + "]");
						// Cleared first, so the parent resolves a fresh path.
						cacheDir = null;
						cacheDir = super.getCacheDir(context);
					}
				} else if (cacheDir == null) {
					cacheDir = super.getCacheDir(context);
				}				
			} else {
				cacheDir = super.getCacheDir(context);
			}	
		}
		return cacheDir;
	}
}
