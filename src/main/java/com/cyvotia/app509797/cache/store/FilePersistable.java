package com.cyvotia.app509797.cache.store;

import android.content.Context;

import com.cyvotia.app509797.util.HashUtils;
import com.cyvotia.app509797.util.Streams;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Persists the key-value pairs of an object as encoded "key:value" lines.
 * <p/>
 */
public abstract class FilePersistable extends AbstractPersistable
{
	/**
	 * Load the object from the file system.
	 * <p/>
	 * return true unless there was no stream to read from
	 */
	public boolean load(Context context) throws IOException
	{
		InputStream is = null;
		boolean success = true;

		try
		{
			is = openInput(context);

			// no point in proceeding without a stream
			if (is == null)
			{
				success = false;
			}
			else
			{
				Map map = new HashMap();

				// lines to entries
				for (String line : Streams.readLines(is, "UTF-8"))
				{
					// A round trip needs encoded keys and values without ':'; a line with no ':'
					// throws out of load.
					String[] components = line.split(":");
					// key -> decoded key
					// value -> decoded value
					String key = HashUtils.decodeString(components[0]);
					String value = HashUtils.decodeString(components[1]);

					map.put(key, value);
				}

				// restore gets only the pairs found in the file; keys with null values were never
				// written.
				restore(map);
			}
		}
		finally
		{
			// Closed even when reading or restore throws.
			if (is != null)
			{
				is.close();
			}
		}

		return success;
	}

	/**
	 * Save the data to an OutputStream
	 * <p/>
	 * return always false
	 */
	public boolean save(Context context) throws IOException
	{
		OutputStream os = null;
		boolean success = false;

		try
		{
			os = openOutput(context);
			Map map = toMap();

			for (Object o : map.keySet())
			{
				String key = (String) o;
				String value = (String) map.get(key);

				// null values are not saved
				if (value != null)
				{
					// Each pair is one line, encoded key ':' encoded value, matching what load
					// splits.
					os.write(HashUtils.encodeBytes(key.getBytes()));
					os.write(":".getBytes());
					os.write(HashUtils.encodeBytes(value.getBytes()));
					os.write("\n".getBytes());
				}
			}

			os.flush();
		}
		finally
		{
			if (os != null)
			{
				os.close();
			}
		}
		return success;
	}

	/**
	 * Opens and returns the OutputStream.
	 * @return OutputStream
	 */
	protected abstract OutputStream openOutput(Context context) throws FileNotFoundException;

	/**
	 * Opens and returns the InputStream.
	 *
	 * @return InputStream
	 */
	protected abstract InputStream openInput(Context context) throws FileNotFoundException;
}
