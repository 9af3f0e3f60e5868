/*
 * Bundles the entry to load, the callback for its results and the context used by the load, for a
 * LoadTask to run.
 */
package com.cyvotia.app509797.cache.load;

import android.content.Context;

import com.cyvotia.app509797.callback.ResultCallback;

public final class LoadRequest
{
	private ResultCallback listener;
	private Loadable task;
	private Context context;

	public LoadRequest(Loadable task, ResultCallback listener, Context context)
	{
		this();
		this.listener = listener;
		this.task = task;
		this.context = context;
	}

	/**
	 * Leaves all three fields null.
	 */
	public LoadRequest()
	{
	}

	public final ResultCallback getListener()
	{
		return this.listener;
	}

	public final Loadable getTask()
	{
		return this.task;
	}

	public final Context getContext()
	{
		return this.context;
	}
}
