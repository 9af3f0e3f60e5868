package com.cyvotia.app509797.activity;

import com.cyvotia.app509797.media.audio.AudioListener;

/**
 * Audio listener of the video screen: once the audio service is connected, background audio that
 * is playing is paused, so the video plays alone.
 */
final class AudioCallback implements AudioListener {
   final VideoViewActivityNew activity;

   AudioCallback(VideoViewActivityNew videoviewactivitynew) {
	  activity = videoviewactivitynew;
   }

   @Override
   public final void onConnected() {
	  if (activity.audioPlayer.isPlaying()) {
		 activity.audioPlayer.pause();
	  }
   }

   @Override
   public final void onStarted() {
   }

   @Override
   public final void onProgress(float percent) {
   }

   @Override
   public final void onError(String error) {
   }

   @Override
   public final void onResumed() {
   }

   @Override
   public final void onBuffer(float percent) {
   }

   @Override
   public final void onPrepared() {
   }

   @Override
   public final void onPaused() {
   }

   @Override
   public final void onCompleted() {
   }
}
