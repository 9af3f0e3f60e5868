package com.cyvotia.app509797.activity;

import com.cyvotia.app509797.media.audio.AudioListener;
import com.cyvotia.app509797.media.audio.AudioPlayer;

/**
 * Audio listener of the entry screen: prepares the stream once the service is connected and plays
 * it once it is prepared.
 */
final class AudioAutoPlayListener implements AudioListener {
   final AudioPlayer player;

   AudioAutoPlayListener(AudioPlayer audioplayer) {
	  player = audioplayer;
   }

   @Override
   public final void onConnected() {
	  player.prepare();
   }

   @Override
   public final void onPrepared() {
	  player.play();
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
   public final void onPaused() {
   }

   @Override
   public final void onCompleted() {
   }
}
