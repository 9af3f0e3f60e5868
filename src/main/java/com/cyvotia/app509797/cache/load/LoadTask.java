/*
 * Runs one LoadRequest as an AsyncTask. The background step loads the entry, stores the status on
 * it and reports it through onProgress; onPostExecute then passes the same status to onSuccess.
 */
package com.cyvotia.app509797.cache.load;

import android.os.AsyncTask;

import com.cyvotia.app509797.error.ErrorLogger;

public final class LoadTask extends AsyncTask
{
	private LoadRequest request;

	@Override
	protected final Object doInBackground(final Object[] requests)
	{
		return performLoad((LoadRequest[]) requests);
	}

	@Override
	protected final void onPostExecute(final Object result)
	{
		if (request != null && request.getListener() != null)
		{
			request.getListener().onSuccess(request.getTask(), (Integer) result);
		}
	}

	private Integer performLoad(final LoadRequest... requests)
	{
		try
		{
			// Only the first request is used, and it is kept in a field so onPostExecute can reach
			// its listener.
			request = requests[0];

			int status = request.getTask().load(request.getContext(), request.getListener());
			// When load throws, this line is skipped, so the entry keeps its previous result.
			request.getTask().setResult(status);

			if (request.getListener() != null)
			{
				request.getListener().onProgress(request.getTask(), status);
			}

			return status;
		}
		catch (Exception e)
		{
			ErrorLogger.reportError(e);
			// result code reported when the load throws
			return 268435712;
		}
	}
}
