/*
 * Saves all cache entries to one gzip-compressed file and reads them back. Each line holds one
 * entry: the encoded class name, a '|' and then comma-separated 'key:value' pairs from the entry's
 * toMap, each part encoded through HashUtils. load clears the cache, builds each entry by
 * reflection from its class name, restores it from the decoded pairs and puts it under its own
 * key. If reading fails, the file is deleted. save first moves any old file to a temp name so it
 * can be put back if writing fails.
 */
package com.cyvotia.app509797.cache.store;

import android.content.Context;

import com.cyvotia.app509797.cache.Cache;
import com.cyvotia.app509797.cache.CacheEntry;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.util.HashUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * This class implements the file storage of cache entries.
 *
 */
public abstract class FileCacheStore
{
	/**
	 * split treats these as regex patterns, so each one is escaped with a backslash where it is
	 * split.
	 */
	private final String entrySeparator = "|";
	private final String keyValueSeparator = ":";
	private final String pairSeparator = ",";
	
	private String fileName;
	/**
	 * Both load and save wrap their streams in gzip only when this is set.
	 */
	private boolean compressed = true;

	public FileCacheStore(String fileName)
	{
		this.fileName = fileName;
	}

	/**
	 * @param context
	 * @param cache
	 * @throws java.io.IOException
	 */
	public final void load(Context context, Cache cache)
		throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		// The cache is emptied even when the file is missing or empty, so afterwards it holds only
		// what the file contains.
		cache.clear();

		File cacheFile = new File(getDirectory(context).getAbsolutePath() +
				System.getProperty("file.separator") + this.fileName);

		if (cacheFile.exists() && cacheFile.length() > 0)
		{
			InputStream fis = null;

			// set when reading fails so that the corrupt file gets deleted
			boolean cleanFile = false;

			try
			{
				fis = new FileInputStream(cacheFile);
				if (compressed)
				{
					fis = new GZIPInputStream(fis);
				}
				InputStreamReader reader = new InputStreamReader(fis);
				BufferedReader buffered = new BufferedReader(reader);

				String line = buffered.readLine();

				Map entryDetails = new HashMap();

				// Reading stops at end of file or at the first blank line.
				while (line != null && line.trim().length() > 0)
				{
					entryDetails.clear();

					// everything up to the separator is the entry class name
					String[] parts = line.split("\\" + entrySeparator);
					String cs = new String(HashUtils.decode(parts[0]));
					// The class needs an accessible no-argument constructor; any failure here ends
					// in the catch below and purges the file.
					Storable cf = (Storable) Class.forName(cs).newInstance();

					// everything after the separator is details about said entry class
					String detailPart = parts[1];

					// each detail is a separated value
					String[] details = detailPart.split("\\" + pairSeparator);

					if (details.length > 0)
					{
						for (int i = 0; i < details.length; i++)
						{
							// The -1 limit keeps the trailing empty field, so parts[1] exists for
							// a pair saved with no value.
							parts = details[i].split("\\" + keyValueSeparator, -1);
							String key = new String(HashUtils.decode(parts[0]));
							String value = new String(HashUtils.decode(parts[1]));
							entryDetails.put(key, value);
						}

						cf.restore(entryDetails);
					}

					// The restored object must also be a CacheEntry, and it is stored under the
					// key it reports.
					cache.put(((CacheEntry) cf).getKey(), (CacheEntry) cf);

					line = buffered.readLine();
				}
			}
			catch (Exception e)
			{
				// Any failure, such as an unknown class or a malformed line, marks the file for
				// deletion, and the exception still reaches the caller.
				cleanFile = true;
				throw e;
			}
			finally
			{
				if (fis != null)
				{
					fis.close();
				}

				if (cleanFile)
				{
					StatsModule.getStats().error("Possible cache file corruption, purging cache");
					// Deletion runs after the stream has been closed.
					cacheFile.delete();
				}
			}
		}
	}

	/**
	 * @param context
	 * @param cache
	 * @throws java.io.IOException
	 */
	public final synchronized void save(Context context, Cache cache)
			throws IOException
	{
		Set keys = cache.getKeys();
		Storable storable;

		OutputStream fos = null;

		String fullName = getDirectory(context).getAbsolutePath() +
				System.getProperty("file.separator") + this.fileName;

		String tmpName = fullName + "_tmp";
		File tmpFile = null;
		File f = null;

		try
		{
			f = new File(fullName);
			// For example, an existing file named entries is moved to entries_tmp after any stale
			// temp file is removed, so the previous contents survive a failed write.
			if (f.exists())
			{
				tmpFile = new File(tmpName);
				if (tmpFile.exists() && !tmpFile.delete())
				{
					throw new IOException("Could not delete temp file [" + tmpName + "]");
				}
				else if (!f.renameTo(tmpFile))
				{
					throw new IOException("Could not rename store file [" + fullName +
							"] to temp file [" + tmpName + "]");
				}
			}

			fos = new FileOutputStream(f);
			if (compressed)
			{
				fos = new GZIPOutputStream(fos);
			}

			StringBuilder line = new StringBuilder();
			Set existing;
			int i;
			for (Iterator iter = keys.iterator(); iter.hasNext();)
			{
				i = 0;
				// A key that has no entry writes nothing.
				storable = (Storable) cache.get((Comparable) iter.next());

				if (storable != null && storable instanceof Storable)
				{
					Map details = storable.toMap();
					existing = details.keySet();

					line.append(HashUtils.encode(storable.getClass().getName().getBytes()));
					line.append(entrySeparator);

					for (Iterator iterator = existing.iterator(); iterator.hasNext();)
					{
						String s = (String) iterator.next();
						if (i > 0)
						{
							line.append(pairSeparator);
						}

						String value = (String) details.get(s);

						line.append(HashUtils.encode(s.getBytes()))
								.append(keyValueSeparator)
								.append(value != null ? HashUtils.encode(value.getBytes()) : "");

						i++;
					}

					// getBytes and the InputStreamReader in load both use the platform default
					// charset.
					fos.write(line.toString().getBytes());
					fos.write(System.getProperty("line.separator").getBytes());
				}

				// The builder is reused for each entry, so it is cleared whether or not a line was
				// written.
				line.delete(0, line.length());
			}

			fos.flush();
		}
		catch (IOException e)
		{
			// put the previous store file back if no new one was created, or over the new one that
			// failed
			if (tmpFile != null && f != null)
			{
				if (tmpFile.exists() && (fos != null || !f.exists()))
				{
					tmpFile.renameTo(f);
				}
			}

			throw e;
		}
		finally
		{
            if (fos != null)
            {
                fos.close();
            }

			// After a successful write this removes the old copy; after a restore the temp file no
			// longer exists here.
			if (tmpFile != null && tmpFile.exists())
			{
				tmpFile.delete();
			}
		}
	}

	/**
	 * The store file and its _tmp copy both live in this folder.
	 */
	public abstract File getDirectory(Context context);
}
