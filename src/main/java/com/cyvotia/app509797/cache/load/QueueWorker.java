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

		while (owner.running)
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
					// Rechecked under the lock start() uses to stop, before waiting.
					if (owner.running)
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

		owner.stopped = true;
	}
}
