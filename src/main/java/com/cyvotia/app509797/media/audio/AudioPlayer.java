/*
 * Client handle for background audio: start launches and binds AudioService, then
 * AudioServiceConnection fills remote and registers the callback relay. Playback commands go
 * through remote, and their failures are logged rather than thrown. The expected order is start,
 * wait for onConnected, prepare, wait for onPrepared, then play, with stopIfIdle ending the
 * session. Numeric and boolean queries return 0 or false until the binding exists. Events come
 * back through AudioCallbackRelay to the single listener given to start.
 */
package com.cyvotia.app509797.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.remote.IAudioCallback;
import com.cyvotia.remote.IAudioService;

/**
 * An audio player.  
 * 
 * Starts and binds to AudioService, forwards playback commands to it and
 * uses the passed-in audio listener to notify of progress, errors, etc. 
 */
public final class AudioPlayer {

	private Context context;
	private String streamUrl;
	private String feedUrl;
	private String title;
	private String playingUrl;
	private String entryUrl;
	private Intent serviceIntent = null;
		
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; methods that use it
	 * without a check rely on their exception handler when it is null.
	 */
	IAudioService remote = null;

	private boolean bound = false;
	
	AudioListener listener = null;
	
	/**
	 * Highest buffer fraction reported through the relay; it is only ever raised, and nothing in
	 * this class resets it.
	 */
	float peakBuffer = 0;
	
	/**
	 * Set when bindService succeeds and cleared by release, so release reaches the service at most
	 * once per start.
	 */
	private boolean connected = false;
	
	final IAudioCallback callback = new AudioCallbackRelay(this);

    private ServiceConnection connection = new AudioServiceConnection(this);

    public final String getCurrentUrl() {
		if (remote != null) {
			try {
				return remote.getCurrentUrl();
			} catch (RemoteException e) {
				ErrorLogger.reportError(e);
			}
		}
		// Falls back to the stream passed to start when not bound or when the remote call fails.
		return playingUrl;
	}
	
	public final void start(Context context, String feedUrl, String title, String entryUrl,
			String streamUrl, AudioListener listener) {
		this.context = context;
		this.listener = listener;
		this.streamUrl = streamUrl;
		this.feedUrl = feedUrl;
		this.title = title;
		this.playingUrl = streamUrl;
		this.entryUrl = entryUrl;
		
		serviceIntent = new Intent(context, AudioService.class);
		context.startService(serviceIntent);
		
		this.context = context;
		
		// A true result only means the binding is under way; remote stays null until the
		// connection callback runs.
		if (!bindToService()) {
			if (listener != null) {
				listener.onError("Failed to bind to audio service");
			}
		} else {
			connected = true;
		}
	}
	
	public final float getBuffered() {
		try {
			if (remote != null) {
				return remote.getBuffered();
			}
		} catch (Exception e) {
			ErrorLogger.reportError(e);
		} 
		return 0;
	}
	
	public final int getDuration() {
		try {
			if (remote != null) {
				return remote.getDuration();
			}
		} catch (Exception e) {
			ErrorLogger.reportError(e);
		} 
		return 0;
	}
	
    public final boolean isPlaying() {
		try {
			return (remote != null && remote.isPlaying());
		} catch (Exception e) {
			ErrorLogger.reportError(e);
		}
		return false;
	}
    
    public final void startPoller() {
    	try {
    		if (remote != null) {
    			remote.startPoller();
    		}
    	} catch (Exception e) {
			ErrorLogger.reportError(e);
		}    	
    }
    
    public final void stopPoller() {
    	try {
    		if (remote != null) {
    			remote.stopPoller();
    		}
    	} catch (Exception e) {
			ErrorLogger.reportError(e);
		}    	
    }
    
	public final void prepare() {
		try {
			// Requires a bound service: a null remote throws here, and that failure, like a remote
			// one, is logged and passed to the listener as an error message.
			remote.prepare();
		} catch (Exception e) {
			ErrorLogger.reportError(e);
			if (listener != null) {
				listener.onError(e.getMessage());
			}
		}		
	}
	
	public final void play() {
		try {
			remote.play();
		} catch (Exception e) {
			ErrorLogger.reportError(e);
		}
	}
	
	public final void release() {
		if (connected) {
			try {
				remote.release();
			} catch (Exception e) {
				ErrorLogger.reportError(e);
			}
			connected = false;
		}
	}
	    
	public final void stopIfIdle() {
		// The service was also started with startService, so it outlives the unbind while playing;
		// only an idle player is released and the service stopped.
		if (!isPlaying()) {
			release();
			context.stopService(serviceIntent);
		}
		unbindFromService(); 
	}
	
	public final void pause() {
		try {
			remote.pause();
		} catch (Exception e) {
			ErrorLogger.reportError(e);
		}
	}
	
	/**
	 * Moves position.
	 * 
	 * At least in MediaPlayer, the seek does not finish right away.
	 * It can return before it's done.
	 */
	public final void seekTo(int position) {
		try {
			remote.seekTo(position);
		} catch (Exception e) {
			ErrorLogger.reportError(e);
		}
	}	

	final void initService() {
		try {
			remote.init(feedUrl, streamUrl, title, entryUrl);
		} catch (Exception e) {
			ErrorLogger.reportError(e);
		}
	}
	
	/**
	 * Must call unbindFromService if this returns true!
	 */
	public final boolean bindToService() {
		bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		return bound;
	}
	
	public final void unbindFromService() {
		if (bound) {
			if (remote != null) {
				try {
					remote.unregisterCallback();
				} catch (Exception e) {
					ErrorLogger.reportError(e);
				}
			}
			// The callback is cleared on the service side before unbinding, so the service stops
			// sending events to this process.
			context.unbindService(connection);
			bound = false;
		}
	}
}
