/*
 * Lets the user seek by dragging the seek bar. While dragging, it stops the auto-hide timer and
 * pauses position tracking. On release it seeks, resumes tracking if the video is playing, and
 * schedules hiding again.
 */
package com.cyvotia.app509797.activity;

import android.widget.SeekBar;

final class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
   final VideoViewActivityNew activity;

   SeekBarListener2(VideoViewActivityNew videoviewactivitynew) {
	  activity = videoviewactivitynew;
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekbar) {
	if (activity.controlsVisible) {
	   float progress = seekbar.getProgress();
	   float max = seekbar.getMax();
	   // Progress maps to a time. For example, 250 of 1000 on a 60000 ms video seeks to 15000 ms.
	   float fraction = progress / max;
	   float duration = activity.videoView.getDuration();
	   activity.videoView.seekTo((int)(fraction * duration));

	   if (activity.videoView.isPlaying()) {
		  activity.positionTracker.resumeTracking();
		}
	   activity.scheduleHide();
	   }
   }

   @Override
   public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekbar) {
	  // Cancelled first, so the controls cannot hide during a drag.
	  activity.cancelHideTask();
	  if (activity.controlsVisible && activity.videoView.isPlaying())
		 activity.positionTracker.pause();
   }
}
