/*
 * Receives the audio service's callbacks in the client process and hands each to the AudioPlayer's
 * current listener, skipping it when no listener is set. Buffer updates also raise the player's
 * peak buffer level.
 */
package com.cyvotia.app509797.media.audio;

import com.cyvotia.remote.AudioCallbackBinder;

final class AudioCallbackRelay extends AudioCallbackBinder {
	
	/**
	 * The listener is read through this reference on every callback, so a listener set later by
	 * AudioPlayer.start is used without registering the relay again.
	 */
	final AudioPlayer player;
	
	AudioCallbackRelay(AudioPlayer player) {
		this.player = player;
	}
	
	@Override
	public final void onStarted() {
		if (player.listener != null) {
			player.listener.onStarted();
		}
	}
	
	@Override
	public final void onSeekComplete() {
		// not forwarded to the listener
	}
	
	@Override
	public final void onResumed() {
		if (player.listener != null) {
			player.listener.onResumed();
		}		
	}
	
	@Override
	public final void onStopped() {
		// not forwarded to the listener
	}
	
	@Override
	public final void onProgress(float percent) {
		if (player.listener != null) {
			player.listener.onProgress(percent);
		}				
	}
	
	@Override
	public final void onPrepared() {
		if (player.listener != null) {
			player.listener.onPrepared();
		}					
	}
	
	@Override
	public final void onPaused() {
		if (player.listener != null) {
			player.listener.onPaused();
		}							
	}
	
	@Override
	public final void onError(String error) {
		if (player.listener != null) {
			player.listener.onError(error);
		}
	}				
	
	@Override
	public final void onCompleted() {
		if (player.listener != null) {
			player.listener.onCompleted();
		}
	}
	
	@Override
	public final void onBuffer(float percent) {
		// Keeps the highest fraction seen: updates of 0.2, 0.5 and 0.4 leave peakBuffer at 0.5.
		if (percent > player.peakBuffer) {
			player.peakBuffer = percent;
		}
		if (player.listener != null) {
			player.listener.onBuffer(percent);
		}
	}
}
