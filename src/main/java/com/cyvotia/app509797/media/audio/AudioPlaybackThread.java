/*
 * Connects the generic position poller to the audio service: each position change the poller
 * thread finds goes to the service's registered remote callback, and failures go to reportError.
 */
package com.cyvotia.app509797.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app509797.media.PlaybackPoller;

final class AudioPlaybackThread extends PlaybackPoller {
	
	final AudioServiceStub stub;
	
	AudioPlaybackThread(AudioServiceStub stub, MediaPlayer player) {
		super(player);
		this.stub = stub;
	}
	
	@Override
	public final void onProgress(float percent) {
		if (stub.service.listener != null) {
			try {
				stub.service.listener.onProgress(percent);
			} catch (Exception e) {
				stub.service.reportError(e);
			}
		}
	}
}
