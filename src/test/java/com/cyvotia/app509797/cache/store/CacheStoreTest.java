/*
 * Round-trips ImageCache entries through a CacheStore named "image.cache", and checks that
 * ExternalCacheDir still returns a directory when its preferred folder cannot be made. Each
 * round-trip test starts the cache directories, saves a cache, loads it into a fresh ImageCache
 * and compares keys, results and URLs.
 */
package com.cyvotia.app509797.cache.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.cache2.ExternalCacheDir;
import com.cyvotia.app509797.image.cache.ImageCache;
import com.cyvotia.app509797.image.cache.ImageCacheRef;

import java.io.File;
import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

	final Context context = RuntimeEnvironment.getApplication();
	final CacheStore store = new CacheStore("image.cache");

	static final String A = "http://t/a.png";
	// the store's own separators inside a value
	static final String B = "http://t/b|c:d,e.png";

	ImageCacheRef ref(String url, int result) {
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(url);
		ref.setResult(result);
		return ref;
	}

	@Test
	public void savedEntriesComeBackWithTheirKeysAndResults() throws Exception {
		// The cache directories are started before any save, in both round-trip tests.
		SystemManager.getInstance().getCacheDirs().start(context);
		ImageCache saved = new ImageCache(context);
		saved.put(A, ref(A, 0x01000001));
		saved.put(B, ref(B, 0x10000001));
		store.save(context, saved);

		ImageCache loaded = new ImageCache(context);
		store.load(context, loaded);

		// Keys come back in insertion order, and B's '|', ':' and ',' survive intact in both its
		// key and its URL.
		assertEquals(Arrays.asList(A, B), new ArrayList(loaded.getKeys()));
		assertEquals(0x01000001, ((ImageCacheRef) loaded.get(A)).getResult());
		assertEquals(0x10000001, ((ImageCacheRef) loaded.get(B)).getResult());
		assertEquals(B, ((ImageCacheRef) loaded.get(B)).getUrl());
	}

	@Test
	public void anEntryWithoutAUrlLeavesTheOthersLoadable() throws Exception {
		SystemManager.getInstance().getCacheDirs().start(context);
		ImageCache saved = new ImageCache(context);
		saved.put(A, ref(A, 0x01000001));
		// An entry with a null URL is saved under the key "none"; afterwards only A is required to
		// load.
		saved.put("none", ref(null, 0x01000001));
		store.save(context, saved);

		ImageCache loaded = new ImageCache(context);
		store.load(context, loaded);

		assertEquals(0x01000001, ((ImageCacheRef) loaded.get(A)).getResult());
	}

	@Test
	public void anExternalCacheFolderThatCannotBeMadeGivesWayToAnother() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final File taken = new File(context.getCacheDir(), "taken");
		// A plain file named "taken" sits where a folder is needed, so "taken/cache" cannot be
		// created as a directory.
		taken.createNewFile();
		// The wrapper redirects getExternalCacheDir to that impossible path while every other call
		// goes to the real context.
		File dir = new ExternalCacheDir().getCacheDir(new ContextWrapper(context) {
			public File getExternalCacheDir() {
				return new File(taken, "cache");
			}
		});

		// Some other directory must still be returned, and it must exist.
		assertTrue(dir.isDirectory());
	}
}
