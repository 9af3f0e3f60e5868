/*
 * Plain stand-in for the Crittercism crash-reporting SDK (com.crittercism.app), which no
 * registry serves with these calls. It is not the real service: nothing is sent anywhere; what
 * the app hands over is kept in static fields that tests can read.
 */
package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

/**
 * Records the start keys and the metadata.
 */
public final class Crittercism {
	public static volatile String appId;
	public static volatile String appSecret;
	public static volatile String urlSecret;
	public static volatile JSONObject metadata;

	private Crittercism() {
	}

	public static void init(Context context, String appId, String appSecret, String urlSecret) {
		Crittercism.appId = appId;
		Crittercism.appSecret = appSecret;
		Crittercism.urlSecret = urlSecret;
	}

	public static void setMetadata(JSONObject metadata) {
		Crittercism.metadata = metadata;
	}
}
