/*
 * Ad result callback for the splash screen. On success it sends message 10001 to the splash
 * handler unless the timeout has already moved on; errors are logged.
 */
package com.cyvotia.app509797.activity;

import com.cyvotia.app509797.callback.ResultCallback;
import com.cyvotia.app509797.error.ErrorLogger;

final class SplashAdCallback implements ResultCallback {
   final SplashActivity activity;
   /**
    * Set true by the splash timer when it stops waiting, so a late success sends nothing.
    */
   boolean timeoutReached;

   SplashAdCallback(SplashActivity splashactivity){
	  activity = splashactivity;
	  timeoutReached = false;
   }

   @Override
   public final void onSuccess(Object result, Integer code) {
	  if (!timeoutReached)
		 activity.getHandler().sendEmptyMessage(10001);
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
