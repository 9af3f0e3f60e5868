/*
 * Lifecycle contract for app components: start and stop, an enabled flag, and hooks for session
 * start and end and for pause and resume. Module supplies the standard implementation.
 */
package com.cyvotia.app509797.module;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Component lifecycle interface
 * @see {@link Module}
 */
public interface Lifecycle {
	
	void start(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;

	void stop(Context context) throws IOException;
	
	boolean isEnabled();
	
	void onSessionStart(Context context);
	
	void onSessionEnd(Context context);
	
	void onPause(Context context);
	
	void onResume(Context context);
	
}
