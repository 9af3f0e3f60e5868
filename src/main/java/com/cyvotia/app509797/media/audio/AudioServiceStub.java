/*
 * Carries out each remote audio command on the AudioService's fields. prepare builds a fresh
 * MediaPlayer from the stored stream URL and prepares it asynchronously; play and resume start it
 * and post a notification, and pause and release undo that. One AudioPlaybackThread per player
 * reports progress: play or startPoller starts it, and stopPoller or release stops it. Player
 * failures are reported through the service, and several queries answer an IllegalStateException
 * by rebuilding the player with prepare.
 */
package com.cyvotia.app509797.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.activity.FeedLaunchActivity;
import com.cyvotia.app509797.activity.MainActivity;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.app509797.util.Strings;
import com.cyvotia.remote.AudioServiceBinder;
import com.cyvotia.remote.IAudioCallback;

/**
 * Binder implementation of the audio service's remote interface.
 */
final class AudioServiceStub extends AudioServiceBinder {
	
	final AudioService service;
	
	AudioServiceStub(AudioService service) {
		this.service = service;
	}
	
	@Override
	public final void init(String feedUrl, String streamUrl,
			String title, String entryUrl) {
		try {
			StatsModule.getStats().info("MediaPlayerService init for " + entryUrl);
			
	    	// if we were running before, remember it
	    	if (!Strings.isBlank(service.streamUrl)) {
	    		service.previousStreamUrl = service.streamUrl;
	    	}

	    	// always update these, so we can change the notification
			service.streamUrl = streamUrl;
			service.feedUrl = feedUrl;
			service.entryUrl = entryUrl;
			service.title = title;
		} catch (Exception e) {
			service.reportError(e);
		}
	}
	
	@Override
	public final String getCurrentUrl() {
		// Prefers the remembered stream, which play keeps equal to streamUrl, so a newly
		// initialised stream only shows here once it has been played.
		return (Strings.isBlank(service.previousStreamUrl))
			? service.streamUrl : service.previousStreamUrl;
	}
	
	@Override
	public final void seekTo(int ms) {
		try {
			if (service.player != null) {
				service.player.seekTo(ms);
			}
		} catch (Exception e) {
			// The player is rebuilt from streamUrl before the error is reported; the seek itself
			// is not retried.
			prepare();
			service.reportError(e);
		}
	}
	
	@Override
	public final int getDuration() {
		if (service.player != null) {
			try {
				return service.player.getDuration();
			} catch (IllegalStateException e) {
				// On IllegalStateException the player is rebuilt and 0 is returned.
				prepare();
			} 
		}
		return 0;			
	}

	@Override
	public final float getBuffered() {
		return service.bufferedPercent;
	}
	
	@Override
	public final boolean isPlaying() {
		try {
			return (service.player != null && service.player.isPlaying());
		} catch (IllegalStateException e) {
			prepare();
			return false;
		}
	}
    
	@Override
	public final void prepare() {
		try {
			if (service.player != null) {
				// Releasing first also stops the poller and sends onStopped, so the old thread
				// never polls the new player.
				release();
			}
			service.bufferedPercent = 0;
			service.player = new MediaPlayer();
			service.player.setOnPreparedListener(service);
			service.player.setOnBufferingUpdateListener(service);
			service.player.setOnSeekCompleteListener(service);
			service.player.setOnCompletionListener(service);
			service.player.setDataSource(service, Uri.parse(service.streamUrl));
			// Returns at once; readiness arrives later through AudioService.onPrepared, which
			// clients wait for before play.
			service.player.prepareAsync();
		} catch (Exception e) {
			service.reportError(e);
		}
	}
	
	/* 
	 * @see com.cyvotia.remote.AudioServiceBinder#startPoller()
	 */
	@Override
	public final void startPoller() {
		ensurePollerRunning();
	}
	
	/* 
	 * @see com.cyvotia.remote.AudioServiceBinder#stopPoller()
	 */
	@Override
	public final void stopPoller() {
		if (service.playbackThread != null) {
			service.playbackThread.requestStop();
			// Clearing the field lets ensurePollerRunning create a new thread, since a stopped
			// Java thread cannot be started again.
			service.playbackThread = null;
		}
	}
		
	@Override
	public final void play() {
		try {
			if (service.player != null) {
				service.player.start();
				service.cancelNotification();
				
				CharSequence text = service.getText(R.string.audio_service_started);
				Notification notification = new Notification(
						android.R.drawable.ic_media_play, text, 
						System.currentTimeMillis());
				
				Intent i = null;
				if (!Strings.isBlank(service.entryUrl)) {
					// did we come from a particular entry?
					i = new Intent(service, FeedLaunchActivity.class);
					final Bundle b = new Bundle();
					b.putString("url", service.feedUrl);
					b.putString("entry_url", service.entryUrl);
					StatsModule.getStats().info("Audio Service setting " +
							"notification for entry [" + b.toString() + "]");
					i.putExtras(b);
				} else {
					i = new Intent(service, MainActivity.class);
				}
				
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// FLAG_UPDATE_CURRENT with request code 0 makes the single pending intent take
				// this entry's extras, replacing those from an earlier play.
				PendingIntent intent = PendingIntent.getActivity(service, 0, i, 
						PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(service, 
						service.title, service.getText(R.string.audio_service_hint), intent);
				
				service.notificationManager.notify(service.notificationId, notification);
				
				if (service.listener != null) {
					service.listener.onStarted();
				}
				
				// now that we've started, we're no longer "paused, pending resume"
				service.previousStreamUrl = service.streamUrl;
				
				ensurePollerRunning();
			}
		} catch (Exception e) {
			service.reportError(e);
			// Any failure, even from the remote onStarted call, is reported and then the player is
			// rebuilt, so the client must wait for onPrepared again.
			prepare();
		}	
	}
	
	/**
	 * Make sure the playback progress poller is running.
	 */
	private final void ensurePollerRunning() {
		// resume the progress poller thread
		if ((service.playbackThread == null || !service.playbackThread.isRunning()) 
				&& service.player != null) {
			// The thread captures this player and its duration at construction, so a player
			// rebuilt by prepare needs a new thread.
			service.playbackThread = new AudioPlaybackThread(this, service.player);
			service.playbackThread.start();
		}
	}
	
	@Override
	public final void pause() {
		try {
			if (service.player != null) {
                service.player.pause();
                service.cancelNotification();
				
				if (service.listener != null) {
					service.listener.onPaused();
				}				
			}
		} catch (Exception e) {
			service.reportError(e);
		}
	}
	
	@Override
	public final void resume() throws RemoteException {
		// Runs the same start and notification steps as play, but exceptions propagate to the
		// caller, the poller is not restarted, and the listener gets onResumed instead of
		// onStarted.
		if (service.player != null) {
			service.player.start();
			service.cancelNotification();
			
			CharSequence text = service.getText(R.string.audio_service_started);
			Notification notification = new Notification(
					android.R.drawable.ic_media_play, text, 
					System.currentTimeMillis());
			
			Intent i = null;
			if (!Strings.isBlank(service.entryUrl)) {
				// did we come from a particular entry?
				i = new Intent(service, FeedLaunchActivity.class);
				final Bundle b = new Bundle();
				b.putString("url", service.feedUrl);
				b.putString("entry_url", service.entryUrl);
				StatsModule.getStats().info("Audio Service setting " +
						"notification for entry [" + b.toString() + "]");
				i.putExtras(b);
			} else {
				i = new Intent(service, MainActivity.class);
			}
			
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			PendingIntent intent = PendingIntent.getActivity(service, 0, i, 
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(service, 
					service.title, service.getText(R.string.audio_service_hint), intent);
			
			service.notificationManager.notify(service.notificationId, notification);
			
			if (service.listener != null) {
				service.listener.onResumed();
			}
		}			
	}
	
	@Override
	public final void release() {
		try {
			if (service.player != null) {
				service.player.release();
				service.cancelNotification();
				if (service.listener != null) {
					service.listener.onStopped();
				}
				if (service.playbackThread != null) {
					service.playbackThread.requestStop();
					service.playbackThread = null;
				}
			}
			// Reset even when there is no player, so getBuffered answers 0 after any release.
			service.bufferedPercent = 0;
		} catch (Exception e) {
			service.reportError(e);
		}
	}
	
	@Override
	public final void registerCallback(IAudioCallback callback) {
		// One callback slot: a second registration replaces the first, and unregisterCallback
		// clears whichever is set.
		service.listener = callback;
	}
	
	@Override
	public final void unregisterCallback() {
		service.listener = null;
	}
}
