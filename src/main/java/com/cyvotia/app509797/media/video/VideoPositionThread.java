/*
 * Polls a VideoView once per interval. While it plays, it reports a changed position as a fraction
 * of the duration read at construction; it reports the buffer percentage whenever that changes.
 * After pause, the thread waits at its next wait until resumeTracking or requestStop wakes it.
 */
package com.cyvotia.app509797.media.video;

import android.widget.VideoView;

/**
 * A thread that tracks the playback position and buffer level of a video.  
 */
public abstract class VideoPositionThread extends Thread {

	/** True from creation, so a requestStop() before run() begins is not undone. */
	private boolean running = true;

	/** milliseconds between polls */
	private long interval = 500;

	private VideoView view = null;

	/**
	 * Starting at -1 means the first reading is always reported, even position 0.
	 */
	private int lastPosition = -1;

	private int lastBuffer = -1;

	private boolean paused = false;

	private int duration = 0;

	public VideoPositionThread(VideoView view) {
		this.view = view;
		this.duration = view.getDuration();
		setDaemon(true);
	}

	public void run() {

		while(running) {

			if (view.isPlaying()) {
				int current = view.getCurrentPosition();
				if (lastPosition != current) {
					// For example, 30000 ms into a 120000 ms video gives 0.25.
					onProgress((float)current / (float)duration);
					lastPosition = current;
				}
			}

			int bufferCurrent = view.getBufferPercentage();
			if (lastBuffer != bufferCurrent) {
				// Passed as 0 to 100, not as a fraction like onProgress.
				onBuffer(bufferCurrent);
				lastBuffer = bufferCurrent;
			}

			synchronized (this) {
				if (!running) {
					return;
				}
				try {
					if (paused) {
						this.wait();
					} else {
						this.wait(interval);
					}
				} catch (InterruptedException e) { }
			}
		}
	}

	public final void pause() {
		paused = true;
	}

	synchronized public final void resumeTracking() {
		paused = false;
		notifyAll();
	}

	synchronized public final void requestStop() {
		running = false;
		notifyAll();
	}

	abstract public void onProgress(float percent);

	abstract public void onBuffer(float percent);

}
