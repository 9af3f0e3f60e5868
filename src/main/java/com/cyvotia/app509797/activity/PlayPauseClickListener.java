/*
 * Toggles playback from the play button and swaps its icon to show what the next tap will do.
 */
package com.cyvotia.app509797.activity;

import android.view.View;

import com.cyvotia.app509797.R;

final class PlayPauseClickListener implements android.view.View.OnClickListener {
   final VideoViewActivityNew activity;

   PlayPauseClickListener(VideoViewActivityNew videoviewactivitynew) {
	  activity = videoviewactivitynew;
   }

   @Override
   public final void onClick(View view) {
		 // Taps do nothing while the controls are hidden or before the video is ready to play.
		 if (activity.controlsVisible && activity.ready)
			if (activity.videoView.isPlaying()) {
			   activity.videoView.pause();
			   activity.playButton.setImageResource(R.drawable.play_icon);
			} else {
			   activity.videoView.start();
			   activity.playButton.setImageResource(R.drawable.pause_icon);
			}
	  }
   }
