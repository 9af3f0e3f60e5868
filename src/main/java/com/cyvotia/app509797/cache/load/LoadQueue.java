/*
 * Holds load requests for one daemon worker thread, which runs them one LoadTask at a time.
 * enqueue adds under the worker's monitor and wakes it, so start must have run before enqueue.
 */
package com.cyvotia.app509797.cache.load;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LoadQueue
{
	// The current worker; one that start() replaced sees it is no longer this and ends.
	volatile QueueWorker worker;
	LoadTask currentTask;
	boolean running = false;
	boolean stopped = false;

	ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();

	public final boolean enqueue(LoadRequest request)
	{
		synchronized (worker)
		{
			boolean added = this.pending.add(request);
			this.worker.notifyAll();
			return added;
		}
	}

	public final void start()
	{
		if (running)
		{
			synchronized (this.worker)
			{
				// A worker that is already running is told to stop, and its backlog and current
				// task are dropped before a new worker replaces it.
				this.running = false;
				this.pending.clear();
				this.cancelCurrent();
				this.worker.notifyAll();
			}
		}

		this.worker = new QueueWorker(this);
		this.worker.setDaemon(true);
		this.worker.start();
	}

	public final boolean isStopped()
	{
		return stopped;
	}

	public final void cancelCurrent()
	{
		if (currentTask != null)
		{
			currentTask.cancel(true);
		}
	}
}
