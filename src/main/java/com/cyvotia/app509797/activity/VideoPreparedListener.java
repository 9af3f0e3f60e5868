/*
 * When the video is prepared, creates the buffer and position tracker thread for the activity's
 * video view and starts it.
 */
package com.cyvotia.app509797.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
   final VideoViewActivityNew activity;
   final SeekBar seekBar;
   final ProgressDialog progressDialog;

   VideoPreparedListener(VideoViewActivityNew videoviewactivitynew, SeekBar seekbar, ProgressDialog progressdialog) {
	  activity = videoviewactivitynew;
	  seekBar = seekbar;
	  progressDialog = progressdialog;
   }

   @Override
   public final void onPrepared(MediaPlayer mediaplayer) {
	  // Kept on the activity so the seek bar listener can pause and resume this tracker during
	  // drags.
	  activity.positionTracker = new BufferProgressTracker(this, activity.videoView);
	  activity.positionTracker.start();
   }
}
