package com.cyvotia.app509797.module;

import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.history.HistoryEntry;

/**
 * Runs an action again for ActionModule.retry, with log false: the run is not recorded and its
 * failure is not retried.
 */
final class RetryRunnable implements Runnable {

	final ActionModule module;
	final BaseActivity activity;
	final HistoryEntry action;

	RetryRunnable(ActionModule module, BaseActivity activity, HistoryEntry action) {
		this.module = module;
		this.activity = activity;
		this.action = action;
	}

	@Override
	public final void run() {
		module.executeAction(activity, action.url, action.title, action.position, false);
	}
}
