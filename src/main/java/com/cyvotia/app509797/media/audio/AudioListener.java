/*
 * Client-side playback events; progress and buffer values arrive as fractions from 0 to 1, and
 * onConnected marks a ready service binding.
 */
package com.cyvotia.app509797.media.audio;

public interface AudioListener {
	
	public void onStarted();
	
	public void onProgress(float percent);

	public void onError(String error);
	
	public void onResumed();
	
	public void onBuffer(float percent);

	public void onConnected();
	
	public void onPrepared();
	
	public void onPaused();
	
	public void onCompleted();
}
