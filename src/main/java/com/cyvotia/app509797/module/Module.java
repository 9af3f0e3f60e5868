/*
 * Base for components whose setup runs once per start. start calls initialize only while not
 * started, and stop calls shutdown only after a successful start. Subclasses override the no-op
 * hooks they need.
 */
package com.cyvotia.app509797.module;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class Module implements Lifecycle {

	boolean started = false;
	
	@Override
	public final void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
		if (!started) {
			// A false result or an exception leaves started false, so a later start tries
			// initialize again.
			started = initialize(context);
		}
	}

    /**
     * Initialize module.
     * @param context context
     * @returns false if module failed to initialize, true otherwise.
     */
	protected abstract boolean initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
	
	@Override
	public final void stop(Context context) throws IOException {
		if (started) {
			// Cleared before shutdown, so a shutdown that throws is not run again by the next
			// stop.
			started = false;		
			shutdown(context);
		}
	}
	
	@Override
	public void onSessionStart(Context context) {
		
	}

	@Override
	public void onSessionEnd(Context context) {
		
	}
	
	@Override
	public void onPause(Context context) {

	}
	
	@Override
	public void onResume(Context context) {
	
	}

	protected void shutdown(Context context) throws IOException {		
		
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}
	
}
