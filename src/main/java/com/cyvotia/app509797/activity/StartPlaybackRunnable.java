/*
 * Runs on the UI thread once buffering is enough. It closes the buffering dialog, starts the
 * video, shows the controls, schedules their hiding and shows the pause icon.
 */
package com.cyvotia.app509797.activity;

import com.cyvotia.app509797.R;

final class StartPlaybackRunnable implements Runnable {
   final BufferProgressTracker parent;

   StartPlaybackRunnable(BufferProgressTracker bufferprogresstracker) {
	  parent = bufferprogresstracker;
   }

   @Override
   public final void run() {
	  parent.parent.progressDialog.dismiss();
	  parent.parent.activity.videoView.start();
	  parent.parent.activity.showControls();
	  parent.parent.activity.scheduleHide();
	  parent.parent.activity.playButton.setImageResource(R.drawable.pause_icon);
   }
}
