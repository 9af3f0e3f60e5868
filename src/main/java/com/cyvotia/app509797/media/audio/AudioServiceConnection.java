/*
 * Completes AudioPlayer's binding. On connect it wraps the binder, registers the callback relay,
 * sends the stored stream details to the service and then tells the listener; on disconnect it
 * clears remote.
 */
package com.cyvotia.app509797.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app509797.error.ErrorLogger;
import com.cyvotia.remote.AudioServiceBinder;

final class AudioServiceConnection implements ServiceConnection {
	
	final AudioPlayer player;
	
	AudioServiceConnection(AudioPlayer player) {
		this.player = player;
	}
	
	public final void onServiceConnected(ComponentName className, IBinder service) {
		try {
			player.remote = AudioServiceBinder.asInterface(service);
			// Registration comes before init, so an error reported during init already reaches the
			// relay.
			player.remote.registerCallback(player.callback);
			player.initService();
			if (player.listener != null) {
				player.listener.onConnected();
			}
		} catch (Exception e) {
			ErrorLogger.reportError(e);
		}
	}
	
	public void onServiceDisconnected(ComponentName className) {
		player.remote = null;
	}
}
