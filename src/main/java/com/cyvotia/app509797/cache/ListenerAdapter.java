/*
 * Bridges download callbacks into a LoadFeedTask: messages go straight to the task's listener, an
 * error is parked on the task for onPostExecute, and success and progress are ignored.
 */
package com.cyvotia.app509797.cache;

import com.cyvotia.app509797.callback.ResultCallback;

final class ListenerAdapter implements ResultCallback {
	final LoadFeedTask task;
	
	ListenerAdapter(LoadFeedTask task) {
		this.task = task;
	}

	@Override
	public final void onSuccess(Object result, Integer status) {}

	@Override
	public final void onProgress(Object result, Integer status) {}

	@Override
	public final void onMessage(String msg) {
		task.listener.onMessage(msg);
	}
	
	@Override
	public final void onError(final Exception e, final Integer errorCode) {
		// store the exception so the task can report it after finishing
		task.exception = e;
	}
}
