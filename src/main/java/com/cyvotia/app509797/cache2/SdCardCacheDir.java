/*
 * Resolves the cache directory as Android/data/<package>/cache under the external storage root and
 * creates it when missing. It defers to the parent default when storage is unmounted or the
 * directory can't be created. The path is cached in a protected field that the subclass also
 * fills.
 */
package com.cyvotia.app509797.cache2;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.util.Storage;

import java.io.File;

public class SdCardCacheDir extends DefaultCacheDir {

	protected File cacheDir = null;
	
	@Override
	public File getCacheDir(Context context) {
		if (cacheDir == null) {
			if (Storage.isExternalStorageMounted()) {
				cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");
				if (!cacheDir.exists()) {
					if (!cacheDir.mkdirs()) {
						StatsModule.getStats().warn("Failed to create cache path [" + cacheDir + "]");
						cacheDir = super.getCacheDir(context);
					}
				}				
			} else {
				cacheDir = super.getCacheDir(context);
			}	
		}
		return cacheDir;
	}


}
