package com.cyvotia.app509797.cache.load;

import com.cyvotia.app509797.error.ErrorLogger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class QueueWorker extends Thread
{
	final LoadQueue owner;

	public QueueWorker(LoadQueue owner)
	{
		super("CacheableLoadDataTaskQueue");
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		owner.running = true;
		owner.stopped = false;

		while (owner.running && owner.worker == this)
		{
			// get() blocks, so requests run one at a time, in arrival order.
			while (!owner.pending.isEmpty())
			{
				LoadRequest request = (LoadRequest) owner.pending.poll();
				owner.currentTask = new LoadTask();
				owner.currentTask.execute(new LoadRequest[]{request});

				try
				{
					// cancelCurrent makes get() throw CancellationException, which only moves on
					// to the next request.
					owner.currentTask.get();
				} catch (InterruptedException e)
				{
				} catch (CancellationException e)
				{
				} catch (ExecutionException e)
				{
					ErrorLogger.reportError(e);
				} catch (Exception e)
				{
					ErrorLogger.reportError(e);
				}
			}

			if (owner.running)
			{
				synchronized (this)
				{
					// Rechecked under the lock start() and enqueue use, before waiting, so neither a stop
					// nor a request that came after the check above is missed.
					if (owner.running && owner.worker == this && owner.pending.isEmpty())
					{
						try
						{
							this.wait();
						} catch (InterruptedException e)
						{}
					}
				}
			}
		}

		// A worker that start() replaced leaves the new worker's state alone.
		if (owner.worker == this)
		{
			owner.stopped = true;
		}
	}
}
