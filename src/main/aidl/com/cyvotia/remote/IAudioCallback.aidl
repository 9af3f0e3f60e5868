package com.cyvotia.remote;

interface IAudioCallback {
	void onStarted();
	void onSeekComplete();
	void onResumed();
	void onStopped();
	void onProgress(float percent);
	void onPrepared();
	void onPaused();
	void onError(String error);
	void onCompleted();
	void onBuffer(float percent);
}
