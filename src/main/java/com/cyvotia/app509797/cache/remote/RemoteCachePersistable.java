package com.cyvotia.app509797.cache.remote;

import android.content.Context;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.cache.load.Loadable;
import com.cyvotia.app509797.cache.store.AndroidCachePersistable;
import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.module.ConnectivityState;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.fetch.UrlSource;
import com.cyvotia.app509797.util.Md5Digest;

import java.util.HashMap;
import java.util.Map;

/**
 * A cache entry fetched from a URL; the URL is both its cache key and, hashed, its file name.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable
		implements Loadable, UrlSource
{
	protected String url;
	protected int result = 17895697;
	/**
	 * attempts is not written by toMap, so it starts at 0 again after a restore.
	 */
	protected int attempts = 0;
	protected long lastLoadTime = -1;

	// Key

	@Override
	public final Comparable getKey()
	{
		return url;
	}

	// Getters & Setters

	@Override
	public final String getUrl()
	{
		return url;
	}

	public final void setUrl(String url)
	{
		this.url = url;
	}

	@Override
	public final int getResult()
	{
		return result;
	}

	@Override
	public final void setResult(int result)
	{
		this.result = result;
	}

	@Override
	public final String getFileName()
	{
		// getCacheFile keeps the first file it builds, so changing url afterwards does not move
		// the file.
		return Md5Digest.md5Hex(url);
	}

	// Storable impl

	@Override
	public final void restore(Map map)
	{
		// All three keys must be present, since parsing a missing value throws
		// NumberFormatException.
		this.result  = Integer.parseInt((String) map.get("result"));
		this.lastLoadTime  = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
		this.url = (String) map.get("url");
	}

	@Override
	public final Map toMap()
	{
		HashMap map = new HashMap();
		map.put("result", String.valueOf(this.result));
		map.put("url", this.url);
		map.put("lastTimeLoadedFromProvider", String.valueOf(this.lastLoadTime));
		return map;
	}

	// Loadable impl.

	/**
	 * Loads from the provider when the cached state calls for it.
	 *
	 * @param context
	 * @param callback
	 * @return the result code of the load, or the cached state if no load was made or an expired entry failed to load
	 */
	@Override
	public final int load(Context context, ResultCallback callback)
	{
		int loadState = getCacheState(context);

		// Fetches when bit 28 is set and bit 24 is clear; lastLoadTime moves only on a result with
		// bit 24 set and bit 28 clear.
		if ((loadState & 0x11000000) == 268435456)
		{
			loadState = fetch(context, callback);
			if ((loadState & 0x11000000) == 16777216)
			{
				this.lastLoadTime = System.currentTimeMillis();
			}
		}
		else if (loadState == 256)
		{
			// the expired state is kept unless the load succeeds
			StatsModule.getStats().info(this.url + " has expired, force load from provider...");
			int status = fetch(context, callback);
			if ((status & 0x11000000) == 16777216)
			{
				this.lastLoadTime = System.currentTimeMillis();
				loadState = status;
			}
		}
		return loadState;
	}

	// *********************************************************************************************
	// Cache State
	// *********************************************************************************************

	/**
	 * Loads from the provider if the device is connected.
	 *
	 * @param context
	 * @param callback a {@link ResultCallback} to pass information back to
	 * @return	the result code of the load, or an offline result code
	 */
	private int fetch(Context context, ResultCallback callback)
	{
		int status;

		// need to consider the state of connectivity
		ConnectivityState state =
				SystemManager.getInstance().getConnectivity().getConnectionState();

		// Any state other than CONNECTED returns the offline code without calling
		// fetchFromProvider.
		if (state.equals(ConnectivityState.CONNECTED))
		{
			status = fetchFromProvider(context, callback);
		}
		else
		{
			status = 268439824;
		}
		return status;
	}

	/**
	 * Loads the remote data locally.
	 *
	 * @param context
	 * @param callback
	 * @return
	 */
	protected abstract int fetchFromProvider(Context context, ResultCallback callback);

	/**
	 * Evaluates the state of the cached object.
	 *
	 * @param context
	 * @return
	 */
	protected abstract int getCacheState(Context context);

	// nothing is read back from a file for remote entries
	@Override
	public final boolean load(Context context)
	{
		// loadSafely therefore reports success for these entries without reading the file.
		return true;
	}

	@Override
	public final int getAttempts()
	{
		return attempts;
	}

	@Override
	public final void incrementAttempts()
	{
		attempts ++;
	}
}
