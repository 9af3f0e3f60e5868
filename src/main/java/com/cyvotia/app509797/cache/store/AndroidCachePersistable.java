package com.cyvotia.app509797.cache.store;

import android.content.Context;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.cache.CacheEntry;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.module.StatsModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Used to represent objects that make use of the Android cache file system.
 * This class provides convenience methods to access location and size.
 */
public abstract class AndroidCachePersistable extends FilePersistable implements CacheEntry
{
	//-------------------------------------------------------------------------------------
	// Variables
	//-------------------------------------------------------------------------------------
	/**
	 * This file will represent the cached file.  
	 * It is created on the first call to getCacheFile().
	 */
	private File cacheFile;

	//-------------------------------------------------------------------------------------
	// CacheEntry Implementation
	//-------------------------------------------------------------------------------------
	/**
	 * Returns the location of the cache file on disk, inside the cache directory.
	 */
	public final File getCacheFile(Context context)
	{
		// Built once and reused, so later changes to getFileName() or to the cache directory do
		// not affect it.
		if (cacheFile == null)
		{
			File parent = new File(SystemManager.getInstance().getCacheDirs()
					.getCacheDirProvider().getCacheDir(context).getAbsolutePath());
			// Entry files sit directly in the storage cache directory, named by getFileName().
			cacheFile = new File(parent.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}

		return cacheFile;
	}

	/**
	 * Returns the name of the file
	 */
	public abstract String getFileName();

	/**
	 * Get the size of the file as reported by android.
	 *
	 * @param context
	 * @return the size of the file on disk, or 0 if it does not exist
	 */
	@Override
	public final long getSize(Context context)
	{
		long sz = 0L;

		File f = getCacheFile(context);

		if (f != null && f.exists())
		{
			sz = f.length();
		}
		return sz;
	}

	/**
	 * Called after being removed from the cache.  If flush is set, the cache file is deleted.
	 * This method can be overridden by subclasses that need to clean up.
	 *
	 */
	@Override
	public boolean onRemove(Context context, boolean flush)
	{
		// Returns false only when flush is set and deleting an existing file fails.
		if (flush)
		{
			File file = this.getCacheFile(context);

			if (file != null && file.exists())
			{
				StatsModule.getStats().debug("Deleting file " +
						file.getAbsolutePath() + " in onRemove()");

				return file.delete();
			}
		}

		return true;
	}

	//----------------------------------------------------------------------------------------------------------------
	// Protected Methods
	//----------------------------------------------------------------------------------------------------------------

	@Override
	public final boolean saveSafely(Context context)
	{
		boolean saved = false;

		try
		{
			// Returns what save returns, and false if it throws; the error is reported, not
			// rethrown.
			saved = save(context);
		}
		catch (Exception e)
		{
			ErrorLogger.reportError(e);
		}

		return saved;
	}

	@Override
	public final boolean loadSafely(Context context)
	{
		boolean loaded = false;

		try
		{
			// False when load returns false or throws; a missing cache file throws from openInput
			// and ends up here.
			loaded = load(context);
		}
		catch (Exception e)
		{
			ErrorLogger.reportError(e);
		}

		return loaded;
	}

	/**
	 * Opens and returns the OutputStream.
	 * @return OutputStream
	 */
	@Override
	protected final OutputStream openOutput(Context context)
			throws FileNotFoundException
	{
		// FileOutputStream replaces any existing content of the file.
		return new FileOutputStream(getCacheFile(context));
	}

	/**
	 * Opens and returns the InputStream.
	 *
	 * @return InputStream
	 */
	@Override
	protected final InputStream openInput(Context context)
			throws FileNotFoundException
	{
		return new FileInputStream(getCacheFile(context));
	}
}
