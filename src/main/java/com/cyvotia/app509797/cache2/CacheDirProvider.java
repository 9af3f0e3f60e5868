/*
 * Supplies the directory where cache files are kept for a given context.
 */
package com.cyvotia.app509797.cache2;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider {
	public File getCacheDir(Context context);
}
