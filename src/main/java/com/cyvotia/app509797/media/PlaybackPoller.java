package com.cyvotia.app509797.media;

import android.media.MediaPlayer;

import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.module.StatsModule;

/**
 * A thread that polls a media player for playback progress.
 * 
 * Progress is reported through the abstract onProgress() method as a
 * fraction of the player's duration. Call requestStop() to end the thread.
 */
public abstract class PlaybackPoller extends Thread {

	/**
	 * True from creation, so a requestStop() that comes before run() begins is not undone.
	 */
	private boolean running = true;
	
	private long pollIntervalMs = 500;
	
	private MediaPlayer player;
	
	private int lastPosition = -1;
	
	private boolean paused = false;
	
	private int duration;

	public PlaybackPoller(MediaPlayer player) {
		this.player = player;
		// Read once here. Every progress fraction divides by this value, so a duration of 0 yields
		// Infinity or NaN.
		this.duration = player.getDuration();
		// A daemon thread does not keep the process alive if requestStop() is never called.
		setDaemon(true);
	}
	
	public void run() {
		while(running) {
			try {
				if (player.isPlaying()) {
					int current = player.getCurrentPosition();
					
					// any change?
					if (lastPosition != current) {
						StatsModule.getStats().debug("MediaPlayer "
								+ "current position is " + current);
						// changed, report
						onProgress((float)current / (float)duration);
						// Only changed positions are reported, so a stalled player produces no
						// repeated callbacks.
						lastPosition = current;
					}
				}
			} catch (IllegalStateException e) {
				// IllegalStateException means the player can no longer be queried, so polling
				// ends. Other exceptions are logged and polling continues.
				ErrorLogger.reportError(e);				
				running = false;
			} catch (Exception e) {
				ErrorLogger.reportError(e);				
			}
			
			// wait
			synchronized (this) {
				// Checked under the same lock as requestStop(), so a stop requested during the
				// poll is not missed before waiting.
				if (running) {
					try {
						if (paused) {
							this.wait();
						} else {
							this.wait(pollIntervalMs);
						}
					} catch (InterruptedException e) {
					}
				}
			}
		}
		
	}

	abstract public void onProgress(float percent);
	
	synchronized public final void requestStop() {
		running = false;
		notifyAll();
	}
	
	public final boolean isRunning() {
		return running;
	}
}
