/*
 * Hides the video controls on the UI thread when the timer task posts it there.
 */
package com.cyvotia.app509797.activity;

final class ProgressUpdateRunnable implements Runnable {
   final ProgressUpdateTask task;

   ProgressUpdateRunnable(ProgressUpdateTask progressupdatetask) {
	  task = progressupdatetask;
   }

   @Override
   public final void run() {
	  VideoViewActivityNew.hideControls(task.activity);
   }
}
