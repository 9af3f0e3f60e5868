/*
 * Timer task that runs on the timer's thread and posts a runnable to the UI thread to hide the
 * video controls.
 */
package com.cyvotia.app509797.activity;

import java.util.TimerTask;

final class ProgressUpdateTask extends TimerTask {
   final VideoViewActivityNew activity;

   ProgressUpdateTask(VideoViewActivityNew videoviewactivitynew){
	  activity = videoviewactivitynew;
   }

   @Override
   public final void run() {
	  activity.runOnUiThread(new ProgressUpdateRunnable(this));
   }
}
