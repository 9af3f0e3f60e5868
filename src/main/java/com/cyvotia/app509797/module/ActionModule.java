/*
 * Routes navigation actions to a screen and keeps a history stack of them. performAction records
 * the action and runs it, except for the two instructions that open other activities;
 * dispatchPending replays the top stacked entry without recording it again; retry reruns the
 * current action. Every execution updates currentActivity, and recording or popping updates
 * currentAction, which retry and getCurrentAction read. initialize must run before any recorded
 * action, since history is created there.
 */
package com.cyvotia.app509797.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.activity.BaseActivity;
import com.cyvotia.app509797.feed.FeedManager;
import com.cyvotia.app509797.history.HistoryEntry;
import com.cyvotia.app509797.history.HistoryStack;
import com.cyvotia.app509797.messagepostage.MessagePostageActivity;
import com.cyvotia.app509797.phonegap.PhoneGapTabActivity;

public final class ActionModule extends Module {
	
	/**
	 * Created in initialize; until then both pending checks report nothing stacked.
	 */
	private HistoryStack history;
	private HistoryEntry currentAction;
	private BaseActivity currentActivity;
	
	@Override
	protected final boolean initialize(Context context) {
		history = new HistoryStack();
		return true;
	}

	/**
	 * Tells whether an entry is stacked, leaving it for dispatchPending.
	 */
	public final boolean hasPendingAction() {
		boolean pending = false;
		if (history != null) {
			HistoryEntry next = history.peek();
			if (next != null) {
				pending = true;
			}
		}
		return pending;
	}
	
	/**
	 * Pops the top entry and replays it with log false, so it is not pushed back onto the stack;
	 * the popped entry becomes currentAction. Returns false when nothing is stacked.
	 */
	public final boolean dispatchPending(BaseActivity activity) {
		boolean pending = false;
		if (history != null) {
			HistoryEntry next = history.pop();
			if (next != null) {
				currentAction = next;
				executeAction(activity, next.url, next.title, next.position, false);
				pending = true;
			}
		}
		return pending;
	}
	
	public final void performAction(BaseActivity activity, String url, String title, int uiInstructions) {
		executeAction(activity, url, title, uiInstructions, true);
	}
	
	/**
	 * Runs the current action once more on the UI thread. It is not recorded and, failing again,
	 * not retried.
	 */
	public final void retry() {
		if (currentActivity != null && currentAction != null) {
			currentActivity.runOnUiThread(new RetryRunnable(this, currentActivity, currentAction));
		}
	}
	
	/**
	 * Does the actual dispatch for all three entry points; log false skips recording and is also
	 * passed on to the feed and album loaders.
	 */
	final void executeAction(BaseActivity activity, String url, String title, int uiInstructions, boolean log) {
		currentActivity = activity;
		// -101 opens the message postage dialog, -100 the PhoneGap view; neither is recorded
		if (log && uiInstructions != -101 && uiInstructions != -100) {
			currentAction = history.push(url, title, uiInstructions);
		}
		
		// For example, uiInstructions -100 with title "News" starts PhoneGapTabActivity with its
		// section extra set to "News"; feed and album ids go to FeedManager instead.
		switch (uiInstructions) {
			case R.id.feedview:
				FeedManager.getInstance().loadFeed(activity, url, title, log);
				break;
			case R.id.albumview:
				FeedManager.getInstance().loadAlbum(activity, url, title, log);
				break;	
			case -100: {
				Intent intent = new Intent(activity, PhoneGapTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Bundle b = new Bundle();
				b.putString("section", title);
				intent.putExtras(b);
				activity.startActivity(intent);
				break;
			}
			case -101: {
				Intent intent = new Intent(activity, MessagePostageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("com.cyvotia.app509797.UiExtra.URL", url);
				activity.startActivity(intent);
				break;
			}
			default:
				// Any other instruction id is shown in the content flipper.
				SystemManager.getInstance().getViewFlipper().showView(uiInstructions);
		}
	}
	
	public final HistoryEntry getCurrentAction() {
		return currentAction;
	}
}
