/*
 * Posted to the UI thread to set the buffering dialog's text to the given percent, formatted with
 * the activity's percentFormat.
 */
package com.cyvotia.app509797.activity;

final class BufferingMessageRunnable implements Runnable {
   final BufferProgressTracker parent;
   final float percent;

   BufferingMessageRunnable(BufferProgressTracker bufferprogresstracker, float percent) {
	  parent = bufferprogresstracker;
	  this.percent = percent;
   }

   @Override
   public final void run() {
	  parent.parent.progressDialog.setMessage("Buffering... " + parent.parent.activity.percentFormat.format(percent) + "%");
   }
}
