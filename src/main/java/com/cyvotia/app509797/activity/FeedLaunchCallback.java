/*
 * Result callback that, on success, opens the stored intent and finishes the launching activity.
 * Errors go to the error logger, and progress and messages are ignored.
 */
package com.cyvotia.app509797.activity;

import android.content.Intent;

import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.error.ErrorLogger;

final class FeedLaunchCallback implements ResultCallback {
   final FeedLaunchActivity activity;
   final Intent intent;

   FeedLaunchCallback(FeedLaunchActivity feedLaunchActivity, Intent intent) {
	  activity = feedLaunchActivity;
	  this.intent = intent;
   }

   @Override
   public final void onSuccess(Object result, Integer code) {
	  activity.startActivity(intent);
	  activity.finish();
	  // Passing 0, 0 turns off the enter and exit animations for this screen switch.
	  activity.overridePendingTransition(0, 0);
   }

   @Override
   public final void onProgress(Object progress, Integer code) {
   }

   @Override
   public final void onMessage(String s) {
   }

   @Override
   public final void onError(Exception exception, Integer code) {
	  ErrorLogger.reportError(exception);
   }
}
