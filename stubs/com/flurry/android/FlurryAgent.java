/*
 * Plain stand-in for the Flurry analytics SDK (com.flurry.android), which no registry serves
 * with these calls. It is not the real service: nothing is sent anywhere; what the app hands
 * over is kept in static fields that tests can read.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Records sessions, events and errors.
 */
public final class FlurryAgent {
	/** One logged event with its parameters. */
	public record Event(String name, Map<String, String> params) {
	}

	/** One reported error. */
	public record Error(String message, String stackTrace, String errorClass) {
	}

	/** The key of the last session started. */
	public static volatile String sessionKey;
	/** The context of the open session; null once it ends. */
	public static volatile Context sessionContext;
	public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
	public static final List<Error> errors = Collections.synchronizedList(new ArrayList<Error>());

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String key) {
		sessionKey = key;
		sessionContext = context;
	}

	public static void onEndSession(Context context) {
		sessionContext = null;
	}

	public static void logEvent(String name, Map<String, String> params) {
		events.add(new Event(name, params));
	}

	public static void onError(String message, String stackTrace, String errorClass) {
		errors.add(new Error(message, stackTrace, errorClass));
	}
}
