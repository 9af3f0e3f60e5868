package com.cyvotia.app509797.activity;

import com.cyvotia.app509797.SystemManager;
import com.cyvotia.app509797.feed.FeedStore;
import com.cyvotia.app509797.module.FeedModule;

final class SplashTimerThread extends Thread {
   final SplashActivity activity;
   int delayMillis;
   SplashAdCallback callback;

   public SplashTimerThread(SplashActivity splashactivity, int delay, SplashAdCallback splashadcallback) {
	  super();
	  activity = splashactivity;
	  delayMillis = delay;
	  callback = splashadcallback;
   }

   @Override
   public final void run() {
	  long time = System.currentTimeMillis();
	  // Polls every 100 ms until delayMillis has passed since activity.startTime or the activity
	  // reports loaded.
	  do {
		 if ((time - activity.startTime >= delayMillis) || (activity.loaded))
			break;
		 try {
			Thread.sleep(100L);
		 }
		 catch (InterruptedException interruptedexception) {
			// An interrupt skips the time refresh and polls again; it never ends the wait.
			continue;
		 }
		 time = System.currentTimeMillis();
	  } while (true);
	  // On timeout, stop the notification feed queue if present, and flag the callback so a late
	  // ad success does not also advance. Checked on the UI thread, after any load message already
	  // queued there, so the next screen is not opened twice.
	  activity.runOnUiThread(new Runnable() {
		 @Override
		 public void run() {
			if (!activity.loaded) {
			   FeedModule feedmodule = SystemManager.getInstance().getFeeds();
			   if (feedmodule != null) {
				  FeedStore feedstore = feedmodule.getFeedStore();
				  if (feedstore != null)
					 feedstore.stopQueue();
			   }
			   callback.timeoutReached = true;
			   activity.goToNext();
			}
		 }
	  });
   }
}
