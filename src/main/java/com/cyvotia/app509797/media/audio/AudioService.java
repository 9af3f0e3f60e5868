/*
 * Background service that owns the MediaPlayer and forwards its prepared, buffering, seek-complete
 * and completion events to one remote callback. Failures become onError calls through reportError.
 * AudioServiceStub, returned from onBind, does the playback work directly on these package-private
 * fields, which the stub and the poller thread share with this class.
 */
package com.cyvotia.app509797.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app509797.R;
import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.app509797.media.PlaybackPoller;
import com.cyvotia.app509797.module.StatsModule;
import com.cyvotia.remote.AudioServiceBinder;
import com.cyvotia.remote.IAudioCallback;

public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

	NotificationManager notificationManager;
    MediaPlayer player;
    PlaybackPoller playbackThread;
	IAudioCallback listener;
    String streamUrl;
	String feedUrl;
	String entryUrl;
	String title;
	String previousStreamUrl;
	/**
	 * A string resource id reused as the notification id, so play, resume and cancelNotification
	 * always address the same single notification.
	 */
	int notificationId = R.string.audio_service_started;
	/**
	 * Highest buffering percentage seen, 0 to 100, which getBuffered returns unchanged; it is
	 * reset to 0 whenever a player is prepared or released.
	 */
	float bufferedPercent = 0;
	
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
    	StatsModule.getStats().info("MediaPlayerService onStartCommand");
    	
		// If we get killed, after returning from here, restart
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) 
			getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy() {
		StatsModule.getStats().info("MediaPlayerService onDestroy");
        if (player != null) {
        	try {
        		player.release();
        	} catch (Exception e) {
        		reportError(e);
        	}
        }
        cancelNotification();
	}

    private final AudioServiceBinder stub = new AudioServiceStub(this);

	@Override
	public IBinder onBind(Intent intent) {
		return stub;
	}

    public void onPrepared(MediaPlayer media) {
        if (listener != null) {
            try {
				listener.onPrepared();
			} catch (RemoteException e) {
				reportError(e);
			}
        }
    }

    public void onBufferingUpdate(MediaPlayer media, int percent) {
    	// only pay attention to the highest value
        if (listener != null && bufferedPercent < percent) {
        	bufferedPercent = percent;
            try {
                listener.onBuffer(percent / 100f);
			} catch (RemoteException e) {
                reportError(e);
			}
        }
	}

    public void onSeekComplete(MediaPlayer media) {
        if (listener != null) {
            try {
				listener.onSeekComplete();
			} catch (RemoteException e) {
				reportError(e);
			}
        }
    }
    
    public void onCompletion(MediaPlayer media) {
    	if (listener != null) {
    		try {
    			listener.onCompleted();
    		} catch (RemoteException e) {
    			reportError(e);
    		}
    	}
    }
    
	/**
	 * A failure while reporting the error is only logged, so error reporting cannot call back into
	 * itself.
	 */
	final void reportError(Exception e) {
		ErrorLogger.reportError(e);
		if (listener != null) {
			try {
				listener.onError(e.getMessage());
			} catch (RemoteException e2) {
				ErrorLogger.reportError(e2);
			}
		}
	}
	
	final void cancelNotification() {
		notificationManager.cancel(notificationId);
	}
}
