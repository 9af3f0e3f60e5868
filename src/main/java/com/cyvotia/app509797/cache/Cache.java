package com.cyvotia.app509797.cache;

import android.content.Context;

import com.cyvotia.app509797.error.ErrorLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A thread-safe map of {@link CacheEntry} by key; an absent entry is made by the factory on get.
 * Once onInit has run, a reaper thread wakes every reap cycle (while not paused) and drops the
 * entries unused for longer than the default TTL, then the least recently used ones while the sum
 * of their sizes is over the byte cap or their number over the max capacity. Each dropped entry
 * gets onRemove(context, true). A TTL, cap or cycle of zero or less is off.
 */
public class Cache
{
	//-------------------------------------------------------------
	// Variables
	//-------------------------------------------------------------
	protected Context context;

	/**
	 * Key to Slot, least recently used first; also the lock for every field below.
	 */
	private final LinkedHashMap entries;
	private final int maxCapacity;
	private CacheFactory factory;
	private long defaultTtl = -1;
	private long maxCapacityBytes = -1;
	private long reapCycle = -1;
	private boolean initialized = false;
	private boolean paused = false;
	private Thread reaper;

	//-------------------------------------------------------------
	// Setup
	//-------------------------------------------------------------
	public Cache(Context context, int initialCapacity, int maxCapacity)
	{
		this.context = context;
		this.maxCapacity = maxCapacity;
		this.entries = new LinkedHashMap(Math.max(initialCapacity, 0), 0.75f, true);
	}

	/**
	 * Takes the context the entries are sized and removed with, and starts reaping.
	 */
	public void onInit(Context context)
	{
		synchronized (entries)
		{
			this.context = context;
			initialized = true;
			restartReaper();
		}
	}

	//-------------------------------------------------------------
	// Public Methods
	//-------------------------------------------------------------
	/**
	 * Returns the entry for the key, made by the factory and added when absent; null when absent
	 * and there is no factory. Counts as a use of the entry.
	 */
	public CacheEntry get(Comparable key)
	{
		synchronized (entries)
		{
			Slot slot = (Slot) entries.get(key);
			if (slot != null)
			{
				slot.lastUsed = System.currentTimeMillis();
				return slot.entry;
			}
			if (factory == null)
			{
				return null;
			}
			CacheEntry entry = factory.create(key);
			loadData(key, entry);
			return entry;
		}
	}

	public void put(Comparable key, CacheEntry entry)
	{
		loadData(key, entry);
	}

	/**
	 * Adds the entry under the key, replacing any entry held there. Subclasses override it to
	 * prepare the entries they hold.
	 *
	 * @return true when the key held no entry before
	 */
	public boolean loadData(Comparable key, CacheEntry entry)
	{
		synchronized (entries)
		{
			return entries.put(key, new Slot(entry)) == null;
		}
	}

	/**
	 * A copy of the keys, least recently used first.
	 */
	public Set getKeys()
	{
		synchronized (entries)
		{
			return new LinkedHashSet(entries.keySet());
		}
	}

	/**
	 * Forgets every entry without calling onRemove, so their stored data stays.
	 */
	public void clear()
	{
		synchronized (entries)
		{
			entries.clear();
		}
	}

	public void pause()
	{
		synchronized (entries)
		{
			paused = true;
			restartReaper();
		}
	}

	public void resume()
	{
		synchronized (entries)
		{
			paused = false;
			restartReaper();
		}
	}

	//-------------------------------------------------------------
	// Getters & Setters
	//-------------------------------------------------------------
	public void setFactory(CacheFactory factory)
	{
		synchronized (entries)
		{
			this.factory = factory;
		}
	}

	/**
	 * @param defaultTtl milliseconds an entry stays after its last use
	 */
	public void setDefaultTtl(long defaultTtl)
	{
		synchronized (entries)
		{
			this.defaultTtl = defaultTtl;
		}
	}

	public void setMaxCapacityBytes(long maxCapacityBytes)
	{
		synchronized (entries)
		{
			this.maxCapacityBytes = maxCapacityBytes;
		}
	}

	/**
	 * @param reapCycle milliseconds between two reaps
	 */
	public void setReapCycle(long reapCycle)
	{
		synchronized (entries)
		{
			this.reapCycle = reapCycle;
			restartReaper();
		}
	}

	//-------------------------------------------------------------
	// Reaping
	//-------------------------------------------------------------
	/**
	 * Stops the running reaper and starts a new one when reaping is due; called holding the lock.
	 */
	private void restartReaper()
	{
		if (reaper != null)
		{
			reaper.interrupt();
			reaper = null;
		}
		if (initialized && !paused && reapCycle > 0)
		{
			reaper = new Reaper(reapCycle);
			reaper.start();
		}
	}

	private void reap()
	{
		List removed = new ArrayList();

		synchronized (entries)
		{
			long now = System.currentTimeMillis();
			long bytes = 0;

			for (Iterator i = entries.values().iterator(); i.hasNext();)
			{
				Slot slot = (Slot) i.next();
				if (defaultTtl > 0 && now - slot.lastUsed > defaultTtl)
				{
					i.remove();
					removed.add(slot.entry);
				}
				else
				{
					slot.size = slot.entry.getSize(context);
					bytes += slot.size;
				}
			}

			for (Iterator i = entries.values().iterator(); i.hasNext()
					&& ((maxCapacityBytes > 0 && bytes > maxCapacityBytes)
						|| (maxCapacity > 0 && entries.size() > maxCapacity));)
			{
				Slot slot = (Slot) i.next();
				i.remove();
				removed.add(slot.entry);
				bytes -= slot.size;
			}
		}

		// outside the lock, since entries delete their files here
		for (Iterator i = removed.iterator(); i.hasNext();)
		{
			((CacheEntry) i.next()).onRemove(context, true);
		}
	}

	/**
	 * An entry with the time of its last use and its size at the last reap.
	 */
	private static final class Slot
	{
		final CacheEntry entry;
		long lastUsed = System.currentTimeMillis();
		long size;

		Slot(CacheEntry entry)
		{
			this.entry = entry;
		}
	}

	/**
	 * Reaps once every cycle until interrupted.
	 */
	private final class Reaper extends Thread
	{
		private final long cycle;

		Reaper(long cycle)
		{
			super("CacheReaper");
			setDaemon(true);
			this.cycle = cycle;
		}

		@Override
		public void run()
		{
			while (!isInterrupted())
			{
				try
				{
					Thread.sleep(cycle);
				}
				catch (InterruptedException e)
				{
					return;
				}

				try
				{
					reap();
				}
				catch (Exception e)
				{
					ErrorLogger.reportError(e);
				}
			}
		}
	}
}
