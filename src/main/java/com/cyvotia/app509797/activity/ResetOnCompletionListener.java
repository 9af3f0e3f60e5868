/*
 * When playback ends, rewinds the video to its start and sets the button back to the play icon, so
 * the next tap replays it.
 */
package com.cyvotia.app509797.activity;

import android.media.MediaPlayer;

import com.cyvotia.app509797.R;

final class ResetOnCompletionListener implements MediaPlayer.OnCompletionListener {
   final VideoViewActivityNew activity;

   ResetOnCompletionListener(VideoViewActivityNew videoviewactivitynew) {
	  activity = videoviewactivitynew;
   }

   @Override
   public final void onCompletion(MediaPlayer mediaplayer) {
	  activity.videoView.seekTo(0);
	  activity.playButton.setImageResource(R.drawable.play_icon);
   }
}
