package com.cyvotia.app509797.cache.load;

import android.content.Context;

import com.cyvotia.app509797.cache.Cache;
import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.module.StatsModule;

/**
 * Cache whose entries are Loadable and are loaded one at a time through a LoadQueue started in
 * onInit.
 */
public class BaseCache extends Cache
{
	//-------------------------------------------------------------
    // Variables
    //-------------------------------------------------------------
	private int maxAttempts = 5;
	private LoadQueue queue;
	
	//-------------------------------------------------------------
	// Setup
	//-------------------------------------------------------------
	public BaseCache(Context context, int initialCapacity, int maxCapacity)
	{
		super(context, initialCapacity, maxCapacity);
	}

	@Override
	public void onInit(Context context)
	{
		super.onInit(context);
		// loadData needs this queue, so onInit must run before it.
		queue = new LoadQueue();
		queue.start();
	}
	
	//-------------------------------------------------------------------------------------
    // Public Methods
    //-------------------------------------------------------------------------------------
	/**
	 * Cancels the task that is currently being loaded.
	 */
	public final void stopQueue()
	{
		// Only the running load is cancelled; the queue keeps serving later requests.
		if (queue != null)
		{
			queue.cancelCurrent();
		}
	}
	
	/**
	 * Loads the objects and data asynchronously. This method takes a callback in which results will be passed back
	 * to.  Each result is first passed to onProgress and then to onSuccess:
	 * 
	 * loadable	=	the object which has been acted upon, or null if there is no entry for the key
	 * result	=	an int which indicates the state of the load operation
	 * 
	 * @param key The id of the object
	 * @param callback for the results of the load operation
	 */
	public final void loadData(Comparable key, ResultCallback callback)
	{
		Loadable cf = (Loadable) super.get(key);

		if (cf == null)
		{
			callback.onProgress(null, 268435457);
			callback.onSuccess(null, 268435457);
			return;
		}

		// subclasses may force a load regardless of the entry's state
		boolean loadable = isLoadForced();

		// an entry that is not loaded is only tried again while under the max attempts
		if (!loadable)
		{
			// Only bits 24 and 28 are tested: bit 24 set with bit 28 clear means load again.
			loadable = (cf.getResult() & 0x11000000) == 16777216;
			if (!loadable)
			{
				// Attempts are counted before queuing, so a limit of 5 allows six loads: counts 0
				// to 5 pass, and 6 is refused.
				if (maxAttempts > 0 && cf.getAttempts() > maxAttempts)
				{
					StatsModule
							.getStats()
							.info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
				}
				else
				{
					loadable = true;
				}
			}
		}

		// have we loaded it yet?
		if (loadable)
		{
			Context context = this.context;

			// An entry that is already loaded is reported at once without queuing.
			if (cf.isLoaded())
			{
				callback.onProgress(cf, 16777232);
				callback.onSuccess(cf, 16777232);
			}
			else
			{
				// Counted here, so a load that throws or is cancelled still uses up an attempt.
				cf.incrementAttempts();

				if (queue.isStopped())
				{
					StatsModule.getStats().warn("CacheableLoadDataTaskQueue is dead!  Restarting");
					queue.start();
				}

				LoadRequest loadRequest = new LoadRequest(cf, callback, context);

				queue.enqueue(loadRequest);
			}
		}
		else
		{
			int loadState = cf.getResult();
			callback.onProgress(cf, loadState);
			callback.onSuccess(cf, loadState);
		}
	}
	
	//--------------------------------------------------------------------------------------------
	// Overrides
	//--------------------------------------------------------------------------------------------
	/**
	 * Override to force a load regardless of the entry's state and attempts.
	 * 
	 * @return true to always load
	 */
	protected boolean isLoadForced()
	{
		return false;
	}

	//--------------------------------------------------------------------------------------------
	// Getters & Setters.
	//--------------------------------------------------------------------------------------------
	/**
	 * Sets the number of attempts to load objects from the system.  Once Loadable#getAttempts() exceeds
	 * maxAttempts, no further load is made; a value of zero or less disables the limit.
	 * 
	 * @param maxAttempts
	 */
	public final void setMaxAttempts(int maxAttempts)
	{
		this.maxAttempts = maxAttempts;
	}
}
