package com.cyvotia.remote;

import com.cyvotia.remote.IAudioCallback;

interface IAudioService {
	void init(String feedUrl, String streamUrl, String title, String entryUrl);
	String getCurrentUrl();
	void seekTo(int ms);
	int getDuration();
	float getBuffered();
	boolean isPlaying();
	void prepare();
	void startPoller();
	void stopPoller();
	void play();
	void pause();
	void resume();
	void release();
	void registerCallback(IAudioCallback callback);
	void unregisterCallback();
}
